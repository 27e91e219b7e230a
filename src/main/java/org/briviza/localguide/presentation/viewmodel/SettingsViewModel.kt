/*
 * Holds the settings screen's state. It mirrors stored preferences into StateFlows and persists
 * each change, and it turns device capabilities plus the lite, eco and response-length choices
 * into an InferenceConfig. It also gets a model onto the device and loaded by one of three routes:
 * Play asset packs, a DownloadManager download through DirectDownloader, or a user import. All
 * three routes end in verifyThenLoad or loadModel. deliveryGeneration and playOwnsDelivery guard
 * shared state: switching route or retrying bumps the generation, so coroutines and callbacks
 * begun for an older route return without touching anything. _modelStatus is the central state,
 * and collectors set up in init react to it.
 */
package org.briviza.localguide.presentation.viewmodel

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.ApiException
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.briviza.localguide.R
import unnamed.AppPreferences
import unnamed.DeliveryLog
import unnamed.DeliveryRules
import unnamed.DeviceTierDetector
import unnamed.DeviceTierInfo
import unnamed.DirectDownloadProgress
import unnamed.DirectDownloadRequest
import unnamed.DirectDownloadRunning
import unnamed.DirectDownloadStatus
import unnamed.DirectDownloader
import unnamed.DirectWaitReason
import unnamed.DownloadIssue
import unnamed.FetchTimeoutCoroutine
import unnamed.FontSize
import unnamed.ImportModelUseCase
import unnamed.InferenceConfig
import unnamed.InferenceServiceConnection
import unnamed.LayoutDensity
import unnamed.ModelAssetProvider
import unnamed.ModelFiles
import unnamed.ModelNameLoader
import unnamed.ModelStatus
import unnamed.NetworkType
import unnamed.NotAGgufModel
import unnamed.OfficialModel
import unnamed.OfficialModels
import unnamed.ResponseLength
import unnamed.StallDetector
import unnamed.ThemeMode
import unnamed.UnreadableModel
import unnamed.UnverifiedModel
import unnamed.VerifiedModel
import unnamed.localizedContext
import unnamed.pollDirectDownload
import unnamed.reassembleModel
import unnamed.recommendedConfig

/**
 * ViewModel for the settings screen.
 *
 * Handles:
 * - Loading and persisting user preferences
 * - Detecting optimal config for device tier
 * - Managing model delivery (Play asset packs, or a direct download instead)
 * - Model import, verification, and lifecycle
 */
class SettingsViewModel(
    private val tierDetector: DeviceTierDetector,
    private val importModelUseCase: ImportModelUseCase,
    private val inferenceServiceConnection: InferenceServiceConnection,
    private val context: Context,
    internal val appPreferences: AppPreferences,
    internal val deliveryLog: DeliveryLog,
) : ViewModel() {

    private var assemblyJob: Job? = null
    /**
     * Makes assembleAndLoad run once per delivery even if Play reports COMPLETED repeatedly; only
     * retryModelDownload clears it.
     */
    internal var assemblyStarted = false
    private var confirmationAccepted = false
    /**
     * Compared with elapsedRealtime in onPackStatus, so that a paused report arriving within 10
     * seconds of an accepted dialog is ignored.
     */
    private var confirmationAnsweredAtMs = 0L
    private var confirmationDialogOpen = false
    private var confirmationOpenedAtMs = 0L
    private var confirmationShown = false
    private var deletingModel = false
    /**
     * Bumped by takeDeliveryFromPlay, retryModelDownload and cancelDirectDownload. Work captures
     * it when it starts and drops its result if it has changed since.
     */
    internal var deliveryGeneration = 0
    /**
     * Counts beginDirectDownload calls, so only the newest start keeps the request it gets back;
     * an older one is removed.
     */
    private var directAttempt = 0
    private var directDownload: DirectDownloadRequest? = null
    private var directWatch: Job? = null
    /**
     * Set by a retry, so that the next CANCELED report, which may describe the old download,
     * triggers one new fetch instead of going idle. Any other status clears it.
     */
    private var downloadRequested = false
    private var downloadWatch: Job? = null
    /**
     * Lets only the latest fetch's success callback refresh the pack states.
     */
    internal var fetchRequestCount = 0
    /**
     * Prevents a second fetch while one is outstanding. It is cleared when Play reports an active,
     * waiting or failed state, refuses the fetch, or has not taken it up after 30 s.
     */
    internal var isFetchInProgress = false
    /**
     * The issue shown before a direct download replaced Play; cancelDirectDownload puts it back.
     */
    private var issueBeforeDirect: DownloadIssue? = null
    private var lastPackUpdateAtMs = 0L
    private var loggedPlayStatus: Int? = null
    /**
     * An imported file awaiting the user's verdict on an unverified build. It is deleted if
     * dismissed.
     */
    private var pendingImport: File? = null
    /**
     * True after a retry made while an issue was showing, until Play reports a status outside
     * DeliveryRules.UNSETTLED_PLAY_STATUSES.
     */
    internal var retryAwaitingPlay = false
    /**
     * Limits re-fetching to once per stall; checkForStall clears it when progress resumes.
     */
    private var stallNudged = false
    /**
     * Blocks autoLoadModel after the user unloads, deletes or dismisses a model, so READY_TO_LOAD
     * does not immediately reload.
     */
    private var unloadedByUser = false

    internal val modelAssetProvider = ModelAssetProvider(context)
    private val directDownloader = DirectDownloader(context)

    /**
     * null until the stored value is first read; collectors below act only on true.
     */
    val onboardingCompleted: StateFlow<Boolean?> =
        appPreferences.onboardingCompleted.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _capabilities = MutableStateFlow<DeviceTierInfo?>(null)
    val capabilities: StateFlow<DeviceTierInfo?> = _capabilities.asStateFlow()

    private val _inferenceConfig = MutableStateFlow<InferenceConfig?>(null)
    val inferenceConfig: StateFlow<InferenceConfig?> = _inferenceConfig.asStateFlow()

    private val _liteMode = MutableStateFlow(false)
    val liteMode: StateFlow<Boolean> = _liteMode.asStateFlow()

    private val _ecoMode = MutableStateFlow(false)
    val ecoMode: StateFlow<Boolean> = _ecoMode.asStateFlow()

    internal val _modelStatus = MutableStateFlow(ModelStatus.IDLE)
    val modelStatus: StateFlow<ModelStatus> = _modelStatus.asStateFlow()

    internal val _loadedModelName = MutableStateFlow<String?>(null)
    val loadedModelName: StateFlow<String?> = _loadedModelName.asStateFlow()

    internal val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _fontSize = MutableStateFlow(FontSize.NORMAL)
    val fontSize: StateFlow<FontSize> = _fontSize.asStateFlow()

    private val _themeMode = MutableStateFlow(ThemeMode.SYSTEM)
    val themeMode: StateFlow<ThemeMode> = _themeMode.asStateFlow()

    private val _locale = MutableStateFlow<String?>(null)
    val locale: StateFlow<String?> = _locale.asStateFlow()

    private val _highContrast = MutableStateFlow(false)
    val highContrast: StateFlow<Boolean> = _highContrast.asStateFlow()

    private val _quickPrompts = MutableStateFlow<Set<String>>(emptySet())
    val quickPrompts: StateFlow<Set<String>> = _quickPrompts.asStateFlow()

    private val _layoutDensity = MutableStateFlow(LayoutDensity.COMFORTABLE)
    val layoutDensity: StateFlow<LayoutDensity> = _layoutDensity.asStateFlow()

    private val _responseLength = MutableStateFlow(ResponseLength.STANDARD)
    val responseLength: StateFlow<ResponseLength> = _responseLength.asStateFlow()

    private val _autoScroll = MutableStateFlow(true)
    val autoScroll: StateFlow<Boolean> = _autoScroll.asStateFlow()

    // Model download progress (0.0 to 1.0)
    internal val _downloadProgress = MutableStateFlow(0f)
    val downloadProgress: StateFlow<Float> = _downloadProgress.asStateFlow()

    // True when Play asks the user to confirm a large download; the screen then
    // calls [showDownloadConfirmation] with an Activity to host the dialog.
    private val _confirmationRequired = MutableStateFlow(false)
    val confirmationRequired: StateFlow<Boolean> = _confirmationRequired.asStateFlow()

    // True when the Play download has gone without progress for too long.
    private val _downloadStalled = MutableStateFlow(false)
    val downloadStalled: StateFlow<Boolean> = _downloadStalled.asStateFlow()

    // True when Play is waiting for Wi-Fi after the user accepted the download dialog.
    private val _playWaitingForWifi = MutableStateFlow(false)
    val playWaitingForWifi: StateFlow<Boolean> = _playWaitingForWifi.asStateFlow()

    // Why the current model download is in trouble, or null while it is healthy or not running.
    internal val _downloadIssue = MutableStateFlow<DownloadIssue?>(null)
    val downloadIssue: StateFlow<DownloadIssue?> = _downloadIssue.asStateFlow()

    // Last Play reading (bytes done / total) and when progress last moved.
    private val stallDetector = StallDetector().apply { bytesDone = -1L }
    /**
     * Ensures the paused-after-dialog log line is written once per dialog answer.
     */
    private var settleLoggedForAnswerAtMs = -1L
    /**
     * Starts at -1 so the first Play reading is always logged.
     */
    private var loggedPlayTenth = -1

    /** True while a [DirectDownloader] request is being tracked. */
    private val _directDownloadActive = MutableStateFlow(false)
    val directDownloadActive: StateFlow<Boolean> = _directDownloadActive.asStateFlow()

    internal val _directWait = MutableStateFlow<DirectWaitReason?>(null)
    val directWait: StateFlow<DirectWaitReason?> = _directWait.asStateFlow()

    /**
     * Single-threaded IO, so DirectDownloader start and remove calls run one at a time in the
     * order issued.
     */
    internal val directIo = Dispatchers.IO.limitedParallelism(1)

    /**
     * Raised by startDirectDownload on a metered network; answerMeteredPrompt lowers it and may
     * start the download.
     */
    private val _meteredPrompt = MutableStateFlow(false)
    val meteredPrompt: StateFlow<Boolean> = _meteredPrompt.asStateFlow()

    /** True while the app is in front of the user. */
    internal val appVisible = MutableStateFlow(true)

    // False once a direct download or an import has taken the delivery away from Play.
    private var playOwnsDelivery = true

    /**
     * Receives Play's pushed updates. The time is stamped before the acceptance check, so
     * diagnostics show the latest update even when it is ignored. FAILED is handled at once. Other
     * states are cached in packStates and reported only once every pack in PACK_NAMES has a known
     * state; until then a full query fills the gaps.
     */
    private val assetPackListener = AssetPackStateUpdateListener { state ->
        lastPackUpdateAtMs = SystemClock.elapsedRealtime()
        if (!playUpdateAccepted()) return@AssetPackStateUpdateListener
        val code = state.errorCode()
        val name = state.name()
        // A failure ends any pending retry and maps Play's error code to a DownloadIssue the
        // screen can explain.
        if (state.status() == AssetPackStatus.FAILED) {
            stopDownloadWatch()
            _modelStatus.value = ModelStatus.ERROR
            Log.w("SettingsViewModel", "Model pack $name failed (Play error $code)")
            deliveryLog.append("play: $name FAILED, error $code")
            retryAwaitingPlay = false
            _downloadIssue.value = DownloadIssue.fromCode(code)
            _errorMessage.value = "Model download failed."
            return@AssetPackStateUpdateListener
        }
        val states = modelAssetProvider.packStates
        if (name in ModelAssetProvider.PACK_NAMES) {
            states[name] = state
            // Report only once every pack has a known state; otherwise ask Play for all of them.
            val known = ModelAssetProvider.PACK_NAMES.mapNotNull { states[it] }
            if (known.size == ModelAssetProvider.PACK_NAMES.size) {
                ModelAssetProvider.reportPackStates(known, ::onPackStatus)
                return@AssetPackStateUpdateListener
            }
        }
        // Reached for a pack outside PACK_NAMES, or while some pack's state is still missing from
        // the cache.
        refreshAssetPackStatus()
    }

    /**
     * loadPreferences and detectDeviceTier each launch and then call updateConfig. That call
     * returns early until capabilities exist, so the config is built once both have arrived. The
     * listener is registered before any refresh is requested.
     */
    init {
        viewModelScope.launch {
            // The service names the loaded file; shown by the same display name loadModel gives it.
            inferenceServiceConnection.loadedModelName.collect { _loadedModelName.value = it?.let { path -> displayNameFor(File(path)) } }
        }
        loadPreferences()
        detectDeviceTier()
        modelAssetProvider.assetPackManager.registerListener(assetPackListener)
        deliveryLog.append("launch: 1.4.2 (32)")
        // appVisible starts true, so this refreshes at launch. StateFlow skips an equal value, so
        // afterwards it refreshes only on a return to the foreground.
        viewModelScope.launch {
            appVisible.collect { visible -> if (visible) refreshAssetPackStatus() }
        }
        viewModelScope.launch {
            // Auto-load on READY_TO_LOAD; autoLoadModel checks unloadedByUser and the unverified
            // path so a deliberate unload or pending decision is respected.
            _modelStatus.collect { if (it == ModelStatus.READY_TO_LOAD) autoLoadModel() }
        }
        viewModelScope.launch {
            // Only true counts; null (not yet read) and false leave Play alone until onboarding
            // finishes.
            onboardingCompleted.collect { done -> if (done == true) refreshAssetPackStatus() }
        }
        viewModelScope.launch {
            // Resumes following a direct download persisted by an earlier run.
            appPreferences.directDownload.first()?.let { attachDirectDownload(it) }
        }
        viewModelScope.launch {
            // Every new config is pushed to the inference service, including those built by the
            // setters below.
            _inferenceConfig.collect { config -> if (config != null) inferenceServiceConnection.applyConfig(config) }
        }
        viewModelScope.launch {
            _modelStatus.collect { if (it == ModelStatus.LOADED) _errorMessage.value = null }
        }
        viewModelScope.launch {
            // If the service drops the model while it shows LOADED, the status goes to
            // READY_TO_LOAD, which the auto-load collector then acts on; a model the service
            // already holds shows as LOADED.
            val nameLoader = ModelNameLoader(this@SettingsViewModel)
            inferenceServiceConnection.isModelLoaded.collect { nameLoader(it) }
        }
    }

    /**
     * Non-null while the user must decide whether to load a file that is not a recognised official
     * build.
     */
    private val _unverifiedModelPath = MutableStateFlow<String?>(null)
    val unverifiedModelPath: StateFlow<String?> = _unverifiedModelPath.asStateFlow()

    /**
     * Runs when Play reports COMPLETED. If a route change happens while the chunks are assembled,
     * the captured generation no longer matches and the result is dropped.
     */
    private fun assembleAndLoad() {
        if (assemblyStarted) return
        assemblyStarted = true
        val generation = deliveryGeneration
        assemblyJob = viewModelScope.launch { reassembleModel(generation) }
    }

    /**
     * Follows an existing request again, from storage at launch or from retryModel. It starts no
     * new download and takes delivery away from Play.
     */
    fun attachDirectDownload(request: DirectDownloadRequest) {
        takeDeliveryFromPlay()
        unloadedByUser = false
        this.directDownload = request
        _directDownloadActive.value = true
        _downloadIssue.value = null
        _errorMessage.value = null
        _modelStatus.value = ModelStatus.DOWNLOADING
        deliveryLog.append("direct: following the download again")
        watchDirectDownload(request)
    }

    /**
     * Nothing happens while the status is busy or a deletion runs. reuseId carries the old
     * DownloadManager id when switching to mobile data.
     */
    private fun beginDirectDownload(allowMetered: Boolean, reuseId: Long? = null) {
        if (_modelStatus.value !in DeliveryRules.BUSY_STATUSES && !deletingModel) {
            takeDeliveryFromPlay()
            modelAssetProvider.stopPlayDelivery()
            unloadedByUser = false
            val generation = deliveryGeneration
            val attempt = ++directAttempt
            // On a fresh start, remember the issue Play had reported, unless it is itself a
            // direct-fallback issue. A later cancel then restores the Play-side reason rather than
            // a direct one.
            if (reuseId == null) {
                val issue = _downloadIssue.value
                if (issue == null || issue !in DownloadIssue.DIRECT_FALLBACK) {
                    issueBeforeDirect = _downloadIssue.value
                }
            }
            _downloadIssue.value = null
            _errorMessage.value = null
            _directWait.value = null
            _downloadProgress.value = 0f
            _directDownloadActive.value = true
            _modelStatus.value = ModelStatus.DOWNLOADING
            // start runs on directIo. If another start or a route change happened meanwhile, the
            // returned request is removed so no unwatched DownloadManager entry remains.
            viewModelScope.launch {
                val request = withContext(directIo) {
                    directDownloader.start(OfficialModels.DEFAULT, allowMetered, reuseId)
                }
                if (generation != deliveryGeneration || attempt != directAttempt) {
                    if (request != null) dropDirectDownload(request, true)
                    return@launch
                }
                if (request == null) {
                    failDirectDownload(DownloadIssue.DIRECT_STOPPED)
                    return@launch
                }
                directDownload = request
                // Persisted so a later launch can reattach through attachDirectDownload.
                appPreferences.setDirectDownload(request)
                // A cancel while the request was being stored has removed it already.
                if (generation != deliveryGeneration) return@launch
                watchDirectDownload(request)
            }
        }
    }

    /**
     * bytesDone of -1 means no reading since the watch was reset, which never counts as stalled.
     * With 2 GB of 2 GB received and no movement for 200 s it is not stalled (limit 300 s); with 1
     * GB of 2 GB and the same 200 s it is (limit 90 s).
     */
    private fun checkForStall() {
        val now = SystemClock.elapsedRealtime()
        val done = stallDetector.bytesDone
        val stalled = if (done >= 0L) {
            val total = stallDetector.bytesTotal
            // Once every byte has arrived Play still has to unpack, so allow longer.
            val allBytesIn = total > 0L && done >= total
            now - stallDetector.movedAtMs >= (if (allBytesIn) 300_000L else 90_000L)
        } else {
            false
        }
        // The first stalled check fires one re-fetch. stallNudged drops when progress returns, so
        // a later stall nudges again.
        if (stalled && !stallNudged) {
            stallNudged = true
            Log.w("SettingsViewModel", "Model download made no progress; re-requesting from Play")
            deliveryLog.append("play: no progress, fetch requested again")
            modelAssetProvider.fetch({}, {})
        }
        if (!stalled) stallNudged = false
        _downloadStalled.value = stalled
        // Keeps the 15-second poll running; it returns at once when this is called from inside
        // that loop.
        ensureDownloadWatch()
    }

    /**
     * After a successful load, removes every other .gguf in the two model folders, comparing by
     * absolute path; files elsewhere are not considered.
     */
    suspend fun deleteReplacedModels(file: File) {
        withContext(Dispatchers.IO) {
            modelCandidates()
                .filter { it.isFile && it.absolutePath != file.absolutePath && it.name.endsWith(".gguf", ignoreCase = true) }
                .forEach { it.delete() }
        }
    }

    /**
     * Builds a one-line log summary. The percentage rounds down to a tenth: a fraction of 0.57
     * gives 5 × 10, shown as "50%". The wait reason is added only for a running download.
     */
    fun describeDirect(status: DirectDownloadStatus?, progress: DirectDownloadProgress?): String {
        if (status == null) return "gone from the Download Manager"
        val running = progress as? DirectDownloadRunning
        val state = when (status.status) {
            DownloadManager.STATUS_PENDING -> "PENDING"
            DownloadManager.STATUS_RUNNING -> "RUNNING"
            DownloadManager.STATUS_PAUSED -> "PAUSED"
            DownloadManager.STATUS_SUCCESSFUL -> "SUCCESSFUL"
            DownloadManager.STATUS_FAILED -> "FAILED"
            else -> "status ${status.status}"
        }
        var waiting = ""
        val percent = if (running != null) ", ${(running.fraction * 10f).toInt() * 10}%" else ""
        if (running != null) {
            val waitReason = running.waitReason
            if (waitReason != null) waiting = ", waiting for $waitReason"
        }
        return "$state, reason ${status.reason}$percent$waiting"
    }

    /**
     * The download's reading (null once the Download Manager no longer knows it) and the network;
     * null when the Download Manager gives no answer.
     */
    internal fun directLocation(request: DirectDownloadRequest) = directDownloader.getStatus(request.id)

    /**
     * False when no model record is stored.
     */
    suspend fun describedByRecord(file: File): Boolean {
        val record = appPreferences.modelRecord.first() ?: return false
        return ModelFiles.matchesRecord(file, record.path, record.size, record.lastModified, record.displayName)
    }

    private fun detectDeviceTier() {
        viewModelScope.launch {
            _capabilities.value = tierDetector.detect()
            updateConfig()
        }
    }

    /**
     * Never while a direct download is tracked. Otherwise it is offered per DeliveryRules, or when
     * the issue is in the direct-fallback set and nothing is in progress (IDLE or ERROR).
     */
    fun directDownloadWarranted(): Boolean {
        val status = _modelStatus.value
        val issue = _downloadIssue.value
        if (_directDownloadActive.value) return false
        return DeliveryRules.directDownloadOffered(status, _downloadStalled.value, issue, false) ||
            issue != null && issue in DownloadIssue.DIRECT_FALLBACK &&
            (status == ModelStatus.IDLE || status == ModelStatus.ERROR)
    }

    /**
     * The watch is cancelled only when the request is the one being tracked; an older request just
     * has its entry removed.
     */
    fun discardDirectDownload(request: DirectDownloadRequest) {
        deliveryLog.append("direct: discarded, a model came another way")
        val current = directDownload
        if (current != null && current.id == request.id) {
            directWatch?.cancel()
        }
        dropDirectDownload(request, true)
    }

    /**
     * The record's display name applies only when the file still matches the record; otherwise the
     * bare file name is used.
     */
    suspend fun displayNameFor(file: File): String {
        val record = appPreferences.modelRecord.first()
        val name = record?.displayName
        if (record != null && name != null &&
            ModelFiles.matchesRecord(file, record.path, record.size, record.lastModified, name)
        ) {
            return name
        }
        return file.name
    }

    /** With [removeDownload] the Download Manager's entry goes too. */
    private fun dropDirectDownload(request: DirectDownloadRequest, removeDownload: Boolean) {
        val current = directDownload
        if (current != null && current.id == request.id) {
            directDownload = null
            _directDownloadActive.value = false
            _directWait.value = null
        }
        viewModelScope.launch {
            appPreferences.setDirectDownload(null)
            if (removeDownload) {
                withContext(directIo) { directDownloader.remove(request.id) }
            }
        }
    }

    /**
     * One polling loop at a time: every 15 s it checks for a stall and queries Play. It runs until
     * stopDownloadWatch cancels it or the scope ends.
     */
    private fun ensureDownloadWatch() {
        if (downloadWatch?.isActive == true) return
        downloadWatch = viewModelScope.launch {
            while (isActive) {
                delay(15_000L)
                checkForStall()
                refreshAssetPackStatus()
            }
        }
    }

    /**
     * Shared by the direct-download paths: forgets the request and its DownloadManager entry, then
     * shows ERROR with the given issue.
     */
    fun failDirectDownload(issue: DownloadIssue) {
        directDownload?.let { dropDirectDownload(it, true) }
        _directDownloadActive.value = false
        _directWait.value = null
        _downloadProgress.value = 0f
        _downloadIssue.value = issue
        _modelStatus.value = ModelStatus.ERROR
    }

    /**
     * The model file to load: the one the stored record describes, else Play's
     * pack file, else the largest-looking GGUF in the model folders.
     */
    suspend fun findModelFile(): File? {
        // Candidates are .gguf files in the model folders plus Play's pack file, with duplicates
        // collapsed by absolute path.
        val record = appPreferences.modelRecord.first()
        val recordedPath = record?.path
        val packPath = modelAssetProvider.packModelPath()
        val packFile = if (packPath != null) File(packPath) else null
        val models = (modelCandidates() + listOfNotNull(packFile))
            .filter { it.isFile && it.name.endsWith(".gguf", ignoreCase = true) }
            .distinctBy { it.absolutePath }
        // A recorded path wins only if that file still exists among the candidates.
        var found = models.firstOrNull { it.absolutePath == recordedPath }
        if (found == null) {
            found = packFile?.takeIf { it.isFile && it.name.endsWith(".gguf", ignoreCase = true) }
            if (found == null) {
                // Last resort: the newest file by lastModified, with length deciding ties.
                found = models.maxWithOrNull(compareBy<File>({ it.lastModified() }, { it.length() }))
            }
        }
        return found
    }

    /**
     * Stages the download into a model folder under a .direct.part name, verifies it, saves the
     * record under the final name, renames, drops the request and loads. The generation is
     * rechecked after each suspension, and a superseded staged file is deleted.
     */
    suspend fun finishDirectDownload(request: DirectDownloadRequest, model: OfficialModel, file: File, generation: Int) {
        _directWait.value = null
        _downloadProgress.value = 1f
        _modelStatus.value = ModelStatus.VERIFYING
        val staged: File?
        try {
            staged = withContext(Dispatchers.IO) { stageDirectDownload(file, request.fileName, file.length()) }
        } catch (e: IOException) {
            if (generation != deliveryGeneration) return
            Log.e("SettingsViewModel", "Could not move the downloaded model into a model folder", e)
            failDirectDownload(DownloadIssue.DIRECT_STOPPED)
            return
        }
        if (generation != deliveryGeneration) {
            withContext(Dispatchers.IO) { staged?.delete() }
            return
        }
        // A null staged file means the downloaded file was gone and no part file was waiting. A
        // file already finished under its final name and matching the record is still loaded.
        if (staged == null) {
            val finished = modelFolders()
                .map { File(it, request.fileName) }
                .firstOrNull { describedByRecord(it) }
            if (finished != null) {
                deliveryLog.append("direct: already finished and recorded")
                dropDirectDownload(request, true)
                verifyThenLoad(finished)
                return
            }
            deliveryLog.append("direct: the downloaded file is gone")
            failDirectDownload(DownloadIssue.DIRECT_STOPPED)
            return
        }
        val result = withContext(Dispatchers.IO) { ModelFiles.verify(staged) }
        if (generation != deliveryGeneration) {
            withContext(Dispatchers.IO) { staged.delete() }
            return
        }
        val verified = result as? VerifiedModel
        deliveryLog.append("direct: checked, " + (verified?.name ?: result.javaClass.simpleName))
        // An unreadable result fails without deleting the staged file; a wrong or unrecognised
        // build is deleted below.
        if (result is UnreadableModel) {
            failDirectDownload(DownloadIssue.DIRECT_STOPPED)
            return
        }
        // The verified name must match the official model chosen from the request's file name in
        // watchDirectDownload.
        if (verified == null || verified.name != model.name) {
            withContext(Dispatchers.IO) { staged.delete() }
            failDirectDownload(DownloadIssue.DIRECT_NOT_OFFICIAL)
            return
        }
        val target = File(staged.parentFile, request.fileName)
        // The record names the final path and is written before the rename below gives the file
        // that name.
        appPreferences.saveVerifiedModel(
            target.absolutePath,
            staged.length(),
            staged.lastModified(),
            verified.name,
            verified.sha256,
        )
        try {
            withContext(Dispatchers.IO) {
                // Stripping ".direct.part" yields the request's file name, the same path as
                // target.
                val named = File(staged.parentFile, staged.name.removeSuffix(".direct.part"))
                if (!staged.renameTo(named)) throw IOException("Could not rename ${staged.name}")
                named
            }
        } catch (e: IOException) {
            Log.e("SettingsViewModel", "Could not give the downloaded model its name", e)
            failDirectDownload(DownloadIssue.DIRECT_STOPPED)
            return
        }
        dropDirectDownload(request, true)
        // Only an explicit false completes onboarding; null, not yet read, leaves it.
        if (onboardingCompleted.value == false) {
            completeOnboarding()
        }
        loadModel(target.absolutePath)
    }

    /** A context carrying the app's chosen language, for user-facing strings. */
    fun getStrings(): Context = localizedContext(context)

    /**
     * Looks only in the model folders, not at Play's pack path. Through playUpdateAccepted, any
     * .gguf there stops Play updates from changing state.
     */
    fun hasModelFile(): Boolean {
        return modelCandidates().any { it.isFile && it.name.endsWith(".gguf", ignoreCase = true) }
    }

    fun inProtectedStorage(file: File): Boolean {
        return ModelFiles.isProtected(file, context.getExternalFilesDir(null), Build.VERSION.SDK_INT)
    }

    /**
     * Reads each stored value once; later changes come from the setters, which update the flow and
     * persist in step.
     */
    private fun loadPreferences() {
        viewModelScope.launch {
            _fontSize.value = appPreferences.fontSize.first()
            _themeMode.value = appPreferences.themeMode.first()
            _locale.value = appPreferences.locale.first()
            _highContrast.value = appPreferences.highContrast.first()
            _quickPrompts.value = appPreferences.quickPrompts.first()
            _layoutDensity.value = appPreferences.layoutDensity.first()
            _responseLength.value = appPreferences.responseLength.first()
            _autoScroll.value = appPreferences.autoScroll.first()
            _liteMode.value = appPreferences.liteMode.first()
            _ecoMode.value = appPreferences.ecoMode.first()
            updateConfig()
        }
    }

    /** Logs a Play reading only when its status or tenth of progress changes. */
    private fun logPlayReading(status: Int, done: Long, total: Long) {
        // Example: 1,234,000,000 of 2,000,000,000 bytes gives tenth 6 and logs "61% of 2000 MB";
        // nothing more is logged until tenth 7 or a status change. An unknown total uses -1.
        val tenth = if (total > 0L) (done * 10 / total).toInt() else -1
        if (status == loggedPlayStatus && tenth == loggedPlayTenth) return
        loggedPlayStatus = status
        loggedPlayTenth = tenth
        val size = if (total > 0L) "${done * 100 / total}% of ${total / 1_000_000} MB"
        else "size unknown"
        val name = when (status) {
            AssetPackStatus.UNKNOWN -> "UNKNOWN"
            AssetPackStatus.PENDING -> "PENDING"
            AssetPackStatus.DOWNLOADING -> "DOWNLOADING"
            AssetPackStatus.TRANSFERRING -> "TRANSFERRING"
            AssetPackStatus.COMPLETED -> "COMPLETED"
            AssetPackStatus.FAILED -> "FAILED"
            AssetPackStatus.CANCELED -> "CANCELED"
            AssetPackStatus.WAITING_FOR_WIFI -> "WAITING_FOR_WIFI"
            AssetPackStatus.NOT_INSTALLED -> "NOT_INSTALLED"
            AssetPackStatus.REQUIRES_USER_CONFIRMATION -> "REQUIRES_USER_CONFIRMATION"
            else -> "status $status"
        }
        deliveryLog.append("play: $name, $size")
    }

    /**
     * A folder that is missing or unreadable yields no files instead of failing.
     */
    fun modelCandidates(): List<File> {
        val candidates = ArrayList<File>()
        for (folder in modelFolders()) {
            candidates.addAll(folder.listFiles()?.asList() ?: emptyList())
        }
        return candidates
    }

    /**
     * The external folder is left out when getExternalFilesDir returns null.
     */
    private fun modelFolders(): List<File> {
        return listOfNotNull(File(context.filesDir, "models"), context.getExternalFilesDir("models"))
    }

    /** Moves [source] to [target], copying when a rename is not possible. */
    private fun moveIntoPlace(source: File, target: File): File {
        if (source.absolutePath != target.absolutePath) {
            target.parentFile?.mkdirs()
            if (!source.renameTo(target)) {
                try {
                    FileInputStream(source).use { input ->
                        FileOutputStream(target).use { output ->
                            input.copyTo(output, 1_048_576)
                            output.fd.sync()
                        }
                    }
                } catch (e: IOException) {
                    target.delete()
                    throw e
                }
                source.delete()
            }
        }
        return target
    }

    /**
     * Only a larger byte count moves the stall clock; an equal or smaller reading leaves movedAtMs
     * where it was.
     */
    private fun onDownloadReading(done: Long, total: Long) {
        stallDetector.bytesTotal = total
        if (done > stallDetector.bytesDone) {
            stallDetector.bytesDone = done
            stallDetector.movedAtMs = SystemClock.elapsedRealtime()
        }
        checkForStall()
    }

    /**
     * The central handler for Play's pack status, fed both by the listener and by queries. It is
     * dropped entirely when Play no longer owns the delivery.
     */
    fun onPackStatus(status: Int, done: Long, total: Long) {
        if (!playUpdateAccepted()) return
        if (status != AssetPackStatus.CANCELED) downloadRequested = false
        // True for the first settled report after a retry; that report may replace an older issue.
        val settledRetry = retryAwaitingPlay && status !in DeliveryRules.UNSETTLED_PLAY_STATUSES
        if (settledRetry) retryAwaitingPlay = false
        logPlayReading(status, done, total)
        if (status != AssetPackStatus.WAITING_FOR_WIFI) {
            _playWaitingForWifi.value = false
        }
        when (status) {
            // Play has nothing for the packs, so a fetch is requested; requestDownload ignores
            // repeats while one is outstanding.
            AssetPackStatus.UNKNOWN, AssetPackStatus.NOT_INSTALLED -> {
                requestDownload()
            }

            AssetPackStatus.PENDING,
            AssetPackStatus.DOWNLOADING,
            AssetPackStatus.TRANSFERRING,
                -> {
                isFetchInProgress = false
                _downloadIssue.value = null
                _modelStatus.value = ModelStatus.DOWNLOADING
                // A total of 0 leaves the previous progress showing instead of dividing by zero.
                if (total > 0L) _downloadProgress.value = done.toFloat() / total
                onDownloadReading(done, total)
            }

            AssetPackStatus.COMPLETED -> {
                stopDownloadWatch()
                _downloadIssue.value = null
                _downloadProgress.value = 1f
                assembleAndLoad()
            }

            AssetPackStatus.FAILED -> {
                stopDownloadWatch()
                isFetchInProgress = false
                _modelStatus.value = ModelStatus.ERROR
                // An issue set earlier, for example from the listener's error code, is kept,
                // unless this is the first report after a retry.
                if (settledRetry || _downloadIssue.value == null) {
                    _downloadIssue.value = DownloadIssue.OTHER
                }
                _errorMessage.value = "Model download failed."
            }

            AssetPackStatus.CANCELED -> {
                // A fetch just requested may still report the old cancelled state.
                if (isFetchInProgress) return
                // After a retry, one CANCELED report prompts a fresh fetch instead of ending in
                // IDLE.
                if (downloadRequested) {
                    downloadRequested = false
                    requestDownload()
                    return
                }
                stopDownloadWatch()
                _downloadIssue.value = DownloadIssue.OTHER
                _modelStatus.value = ModelStatus.IDLE
            }

            AssetPackStatus.WAITING_FOR_WIFI,
            AssetPackStatus.REQUIRES_USER_CONFIRMATION,
                -> {
                isFetchInProgress = false
                _downloadIssue.value = null
                _modelStatus.value = ModelStatus.DOWNLOADING
                if (total > 0L) _downloadProgress.value = done.toFloat() / total
                // The first waiting report raises confirmationRequired so the screen can open
                // Play's dialog through showDownloadConfirmation.
                if (!confirmationShown) {
                    _confirmationRequired.value = true
                } else {
                    // Within 10 s of an accepted answer, Play's pause report is expected and
                    // nothing is shown.
                    if (confirmationAccepted && SystemClock.elapsedRealtime() - confirmationAnsweredAtMs < 10_000L) {
                        // Play reports a pause right after the dialog is answered; log it once per answer.
                        if (settleLoggedForAnswerAtMs != confirmationAnsweredAtMs) {
                            settleLoggedForAnswerAtMs = confirmationAnsweredAtMs
                            deliveryLog.append("play: paused report just after the dialog, not shown")
                        }
                    } else if (!confirmationDialogOpen ||
                        SystemClock.elapsedRealtime() - confirmationOpenedAtMs > 300_000L
                    ) {
                        _playWaitingForWifi.value =
                            status == AssetPackStatus.WAITING_FOR_WIFI && !confirmationDialogOpen && confirmationAccepted
                        _downloadStalled.value = true
                    }
                }
                ensureDownloadWatch()
            }
        }
    }

    /**
     * Whether a Play report for [generation] may still change anything: Play must
     * own the delivery, the status must accept Play updates, and no model file may
     * be on the device already.
     */
    fun playUpdateAccepted(generation: Int = deliveryGeneration): Boolean {
        if (generation == deliveryGeneration) {
            if (playOwnsDelivery && _modelStatus.value in DeliveryRules.PLAY_UPDATE_STATUSES && !hasModelFile()) {
                return true
            }
        }
        return false
    }

    /** Asks Play for the packs' current state. */
    fun refreshAssetPackStatus() {
        // The generation is captured so results arriving after a route change are discarded.
        if (!playUpdateAccepted()) return
        val generation = deliveryGeneration
        val onStatus = { status: Int, done: Long, total: Long ->
            if (generation == deliveryGeneration) {
                onPackStatus(status, done, total)
            }
        }
        // A refused query during a download keeps the current state and only checks for a stall;
        // otherwise it is treated as NOT_INSTALLED, which requests a fetch.
        val onFailure = onFailure@{ e: Exception ->
            if (!playUpdateAccepted(generation)) return@onFailure
            val code = (e as? ApiException)?.statusCode
            if (_modelStatus.value == ModelStatus.DOWNLOADING) {
                Log.w("SettingsViewModel", "Could not read model download state (Play error $code)")
                deliveryLog.append("play: state query refused, error $code")
                checkForStall()
            } else {
                onPackStatus(AssetPackStatus.NOT_INSTALLED, 0L, 0L)
            }
        }
        val task = modelAssetProvider.assetPackManager.getPackStates(ModelAssetProvider.PACK_NAMES)
        task.addOnSuccessListener { states ->
            modelAssetProvider.packStates.putAll(states.packStates())
            ModelAssetProvider.reportPackStates(states.packStates().values.toList(), onStatus)
        }
        task.addOnFailureListener { e -> onFailure(e) }
    }

    /**
     * One fetch at a time; one that Play has not taken up after 30 s is given up. Success triggers
     * a refresh only for the latest fetch in the same generation.
     */
    private fun requestDownload() {
        if (isFetchInProgress) return
        isFetchInProgress = true
        val generation = deliveryGeneration
        val request = ++fetchRequestCount
        deliveryLog.append("play: fetch requested")
        modelAssetProvider.fetch(
            {
                viewModelScope.launch {
                    if (request == fetchRequestCount && generation == deliveryGeneration) {
                        refreshAssetPackStatus()
                    }
                }
            },
            onFailure@{ e ->
                val code = (e as? ApiException)?.statusCode
                Log.w("SettingsViewModel", "Play Store download unavailable (error $code)")
                deliveryLog.append("play: fetch refused, error $code")
                // The in-flight flag is cleared before the acceptance check, so even a stale
                // refusal does not block future fetches.
                isFetchInProgress = false
                if (!playUpdateAccepted(generation)) return@onFailure
                stopDownloadWatch()
                retryAwaitingPlay = false
                _downloadIssue.value = if (code != null) DownloadIssue.fromCode(code) else DownloadIssue.OTHER
                _modelStatus.value = ModelStatus.IDLE
            },
        )
        viewModelScope.launch { FetchTimeoutCoroutine(request, this@SettingsViewModel, generation).run() }
    }

    /**
     * Hands delivery back to Play under a new generation, so older callbacks are ignored.
     */
    private fun retryModelDownload() {
        playOwnsDelivery = true
        deliveryGeneration++
        val wasDownloading = _modelStatus.value == ModelStatus.DOWNLOADING
        downloadRequested = true
        retryAwaitingPlay = _downloadIssue.value != null
        assemblyStarted = false
        isFetchInProgress = false
        stopDownloadWatch()
        _confirmationRequired.value = false
        // A download in progress keeps its progress, and the stall clock restarts while Play is
        // asked again. Otherwise the screen returns to IDLE and the refresh below leads to a fetch
        // through NOT_INSTALLED.
        if (wasDownloading) {
            stallDetector.bytesTotal = 0L
            // stopDownloadWatch has just set bytesDone to -1, so this always starts the stall
            // clock at 0 bytes from the moment of the retry.
            if (0L > stallDetector.bytesDone) {
                stallDetector.bytesDone = 0L
                stallDetector.movedAtMs = SystemClock.elapsedRealtime()
            }
            ensureDownloadWatch()
            modelAssetProvider.fetch({}, {})
        } else {
            _downloadProgress.value = 0f
            _modelStatus.value = ModelStatus.IDLE
        }
        deliveryLog.append("retry: Play")
        refreshAssetPackStatus()
    }

    /**
     * Moves a finished direct download into a model folder under its part name,
     * or, when [file] is gone, returns a part file already staged (null if none).
     * External storage is used only when it is protected and the internal folder
     * lacks room.
     */
    fun stageDirectDownload(file: File, fileName: String, expectedBytes: Long): File? {
        var folder = File(context.filesDir, "models")
        folder.mkdirs()
        var external = context.getExternalFilesDir("models")
        val partName = "$fileName.direct.part"
        if (external == null || !inProtectedStorage(external)) {
            external = null
        }
        if (!file.isFile) {
            return listOfNotNull(folder, external)
                .map { File(it, partName) }
                .firstOrNull { it.isFile }
        }
        if (external != null && folder.usableSpace < expectedBytes + 67_108_864L) {
            folder = external
        }
        folder.mkdirs()
        return moveIntoPlace(file, File(folder, partName))
    }

    /**
     * Also resets the dialog flags, so a later download may raise Play's confirmation again.
     */
    private fun stopDownloadWatch() {
        downloadWatch?.cancel()
        downloadWatch = null
        stallDetector.bytesDone = -1L
        stallDetector.bytesTotal = 0L
        stallDetector.movedAtMs = 0L
        stallNudged = false
        confirmationShown = false
        confirmationDialogOpen = false
        confirmationAccepted = false
        _downloadStalled.value = false
        _playWaitingForWifi.value = false
    }

    /** Stops Play updates from touching the state; a new generation ignores old reports. */
    private fun takeDeliveryFromPlay() {
        playOwnsDelivery = false
        deliveryGeneration++
        stopDownloadWatch()
        _confirmationRequired.value = false
    }

    /**
     * Example: contextSize 4096, batchSize 256, maxTokens 1000 in lite mode become 2048, 128, 400.
     * Eco lowers threads 4 to 3 and workers 2 to 1. A SHORT response length then halves
     * maxTokens to 200.
     */
    fun updateConfig() {
        val capabilities = _capabilities.value ?: return
        var config = recommendedConfig(capabilities.tier, capabilities)
        if (_liteMode.value) {
            val contextSize = max(512, config.maxContextTokens / 2)
            val maxTokens = (config.maxGenTokens * 0.4).toInt()
            config = config.copy(
                maxContextTokens = contextSize,
                maxBatchTokens = max(32, config.maxBatchTokens / 2),
                maxGenTokens = maxTokens,
            )
        }
        val tuned = if (_ecoMode.value) {
            config.copy(
                threadCount = max(1, config.threadCount - 1),
                threadCountBatch = max(1, config.threadCountBatch - 1),
                workers = max(1, config.workers / 2),
            )
        } else {
            config
        }
        val factor = when (_responseLength.value) {
            ResponseLength.SHORT -> 0.5f
            ResponseLength.STANDARD -> 1.0f
            ResponseLength.LONG -> 2.0f
        }
        _inferenceConfig.value = tuned.copy(maxGenTokens = (tuned.maxGenTokens * factor).toInt())
    }

    /**
     * A verified file is moved into storage by finishImport, recorded and loaded, and the Play and
     * direct routes are stopped. An unverified file waits as pendingImport. Unusable files are
     * deleted.
     */
    suspend fun verifyImport(file: File) {
        _modelStatus.value = ModelStatus.VERIFYING
        when (val result = withContext(Dispatchers.IO) { ModelFiles.verify(file) }) {
            is VerifiedModel -> {
                val stored = withContext(Dispatchers.IO) { ModelFiles.finishImport(file) }
                appPreferences.saveVerifiedModel(
                    stored.absolutePath,
                    stored.length(),
                    stored.lastModified(),
                    result.name,
                    result.sha256,
                )
                modelAssetProvider.stopPlayDelivery()
                directDownload?.let { discardDirectDownload(it) }
                loadModel(stored.absolutePath)
            }

            UnverifiedModel -> {
                Log.w("SettingsViewModel", "Imported model is not a recognized official build; awaiting user confirmation")
                deliveryLog.append("import: not an official build, asking")
                pendingImport = file
                _unverifiedModelPath.value = file.absolutePath
                _modelStatus.value = ModelStatus.READY_TO_LOAD
            }

            NotAGgufModel -> {
                withContext(Dispatchers.IO) { file.delete() }
                _errorMessage.value = getStrings().getString(R.string.error_model_not_gguf)
                _modelStatus.value = ModelStatus.ERROR
            }

            is UnreadableModel -> {
                Log.e("SettingsViewModel", "Imported model unreadable during verification: " + result.message)
                withContext(Dispatchers.IO) { file.delete() }
                _errorMessage.value = getStrings().getString(R.string.error_model_load_generic)
                _modelStatus.value = ModelStatus.ERROR
            }
        }
    }

    /**
     * Loads [file] once it is known to be the model. A file matching the stored
     * record loads at once from protected storage; in shared storage its hash is
     * checked first. Anything else is verified in full.
     */
    suspend fun verifyThenLoad(file: File) {
        // With no record, null path and zero size and time are passed to matchesRecord.
        val record = appPreferences.modelRecord.first()
        val matches = ModelFiles.matchesRecord(
            file,
            record?.path,
            record?.size ?: 0L,
            record?.lastModified ?: 0L,
            record?.displayName,
        )
        if (matches) {
            if (inProtectedStorage(file)) {
                loadModel(file.absolutePath)
                return
            }
            val expectedSha = record?.sha256
            if (expectedSha != null) {
                _modelStatus.value = ModelStatus.VERIFYING
                val sha = withContext(Dispatchers.IO) { ModelFiles.sha256(file) }
                // A hash mismatch falls through to full verification below; a file found on the
                // device is never deleted here, unlike in verifyImport.
                if (sha == expectedSha) {
                    loadModel(file.absolutePath)
                    return
                }
                Log.w("SettingsViewModel", "A model in shared storage no longer hashes to its record")
                deliveryLog.append("load: the model in shared storage changed since it was checked")
            }
        }
        _modelStatus.value = ModelStatus.VERIFYING
        when (val result = withContext(Dispatchers.IO) { ModelFiles.verify(file) }) {
            is VerifiedModel -> {
                appPreferences.saveVerifiedModel(
                    file.absolutePath,
                    file.length(),
                    file.lastModified(),
                    result.name,
                    result.sha256,
                )
                loadModel(file.absolutePath)
            }

            UnverifiedModel -> {
                Log.w("SettingsViewModel", "Model is not a recognized official build; awaiting user confirmation")
                _unverifiedModelPath.value = file.absolutePath
                _modelStatus.value = ModelStatus.READY_TO_LOAD
            }

            NotAGgufModel -> {
                _errorMessage.value = getStrings().getString(R.string.error_model_not_gguf)
                _modelStatus.value = ModelStatus.ERROR
            }

            is UnreadableModel -> {
                Log.e("SettingsViewModel", "Model unreadable during verification: " + result.message)
                _errorMessage.value = getStrings().getString(R.string.error_model_load_generic)
                _modelStatus.value = ModelStatus.ERROR
            }
        }
    }

    /**
     * Only one watch runs at a time. The official model is matched by file name, with DEFAULT used
     * when none matches, and progress feeds the shared progress flow.
     */
    fun watchDirectDownload(request: DirectDownloadRequest) {
        directWatch?.cancel()
        val generation = deliveryGeneration
        val model = OfficialModels.ALL.firstOrNull { it.fileName == request.fileName } ?: OfficialModels.DEFAULT
        directWatch = viewModelScope.launch { pollDirectDownload(request, model, generation) }
    }

    /**
     * Blank text is ignored; being a set, a repeated prompt adds nothing.
     */
    fun addQuickPrompt(prompt: String) {
        if (!prompt.isBlank()) {
            _quickPrompts.value = _quickPrompts.value + prompt
            viewModelScope.launch { appPreferences.addQuickPrompt(prompt) }
        }
    }

    /**
     * null means the prompt was dismissed, true allows mobile data and false waits for Wi-Fi. The
     * state is rechecked because it may have changed while the prompt showed.
     */
    fun answerMeteredPrompt(allowMobileData: Boolean?) {
        if (_meteredPrompt.value) {
            _meteredPrompt.value = false
            if (allowMobileData != null && directDownloadWarranted() && !deletingModel) {
                beginDirectDownload(allowMobileData)
            }
        }
    }

    fun autoLoadModel() {
        if (!unloadedByUser && _unverifiedModelPath.value == null) {
            loadExistingModel()
        }
    }

    fun cancelDirectDownload() {
        if (_directDownloadActive.value && _modelStatus.value == ModelStatus.DOWNLOADING) {
            // The generation bump makes an in-flight finishDirectDownload return without loading.
            deliveryGeneration++
            directWatch?.cancel()
            deliveryLog.append("direct: cancelled")
            directDownload?.let {
                dropDirectDownload(it, false)
                viewModelScope.launch(directIo) { directDownloader.cancel(it.id) }
            }
            _directDownloadActive.value = false
            _directWait.value = null
            _downloadProgress.value = 0f
            // Restores the issue from before the direct download, so the screen again offers a way
            // forward.
            _downloadIssue.value = issueBeforeDirect ?: DownloadIssue.OTHER
            _modelStatus.value = ModelStatus.IDLE
        }
    }

    fun completeOnboarding() {
        viewModelScope.launch { appPreferences.setOnboardingCompleted(true) }
    }

    /**
     * Loads without saving a model record. For an import, Play and any direct download are stopped
     * first; a file already found on the device leaves deliveries as they were.
     */
    fun confirmUnverifiedModel() {
        val path = _unverifiedModelPath.value ?: return
        _unverifiedModelPath.value = null
        val imported = pendingImport
        pendingImport = null
        unloadedByUser = false
        _modelStatus.value = ModelStatus.LOADING
        viewModelScope.launch {
            if (imported != null) {
                modelAssetProvider.stopPlayDelivery()
                directDownload?.let { discardDirectDownload(it) }
            }
            loadModel(path)
        }
    }

    /**
     * Allowed only from READY_TO_LOAD. Delivery is taken from Play, so its reports are ignored
     * until a retry hands it back.
     */
    fun deleteModelFile() {
        if (_modelStatus.value == ModelStatus.READY_TO_LOAD && !deletingModel) {
            deletingModel = true
            unloadedByUser = true
            takeDeliveryFromPlay()
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    modelCandidates()
                        .filter { it.isFile && it.name.endsWith(".gguf", ignoreCase = true) }
                        .forEach { it.delete() }
                }
                _loadedModelName.value = null
                _downloadProgress.value = 0f
                _modelStatus.value = ModelStatus.IDLE
                deletingModel = false
            }
        }
    }

    /**
     * lastPackUpdateAtMs is elapsedRealtime milliseconds, 0 if Play never reported.
     */
    suspend fun diagnosticsReport(): String {
        return withContext(Dispatchers.IO) {
            buildString {
                appendLine("status: ${_modelStatus.value}")
                appendLine("issue: ${_downloadIssue.value}")
                appendLine("play owns delivery: $playOwnsDelivery")
                appendLine("last Play update: $lastPackUpdateAtMs")
                modelCandidates().forEach { appendLine("file: ${it.name} ${it.length()}") }
                appendLine("model: ${_loadedModelName.value}")
                appendLine("config: ${_inferenceConfig.value}")
                deliveryLog.lines().forEach { appendLine("log: $it") }
            }
        }
    }

    /**
     * For a file found on the device, only unloadedByUser is set, so auto-load does not offer it
     * again; the status stays READY_TO_LOAD.
     */
    fun dismissUnverifiedModel() {
        _unverifiedModelPath.value = null
        val imported = pendingImport
        if (imported == null) {
            unloadedByUser = true
            return
        }
        pendingImport = null
        viewModelScope.launch {
            withContext(Dispatchers.IO) { imported.delete() }
            _modelStatus.value = ModelStatus.IDLE
        }
    }

    /**
     * Play stops owning delivery before the copy begins, so its late reports cannot override the
     * import.
     */
    fun importModel(uri: Uri) {
        if (_modelStatus.value != ModelStatus.IMPORTING && !deletingModel) {
            takeDeliveryFromPlay()
            unloadedByUser = false
            // Play no longer delivers, so its issue no longer stands; the card shows the import's.
            _downloadIssue.value = null
            viewModelScope.launch {
                _modelStatus.value = ModelStatus.IMPORTING
                // The import's own message (too large, no room, not a GGUF) is shown when it has one.
                var failure: String? = null
                val imported = try {
                    importModelUseCase(uri)
                } catch (e: IOException) {
                    failure = e.message
                    null
                }
                if (imported == null) {
                    _errorMessage.value = failure ?: getStrings().getString(R.string.error_model_load_generic)
                    _modelStatus.value = ModelStatus.ERROR
                } else {
                    verifyImport(imported)
                }
            }
        }
    }

    /**
     * With no file found, status returns to IDLE and Play is asked for the packs.
     */
    fun loadExistingModel() {
        if (_modelStatus.value !in DeliveryRules.BUSY_STATUSES && !deletingModel) {
            unloadedByUser = false
            _modelStatus.value = ModelStatus.LOADING
            viewModelScope.launch {
                val file = findModelFile()
                if (file == null) {
                    _modelStatus.value = ModelStatus.IDLE
                    refreshAssetPackStatus()
                } else {
                    verifyThenLoad(file)
                }
            }
        }
    }

    /**
     * Uses the config current at call time. A route change during loading drops the result;
     * success removes other model files.
     */
    fun loadModel(path: String) {
        val generation = deliveryGeneration
        viewModelScope.launch {
            _modelStatus.value = ModelStatus.LOADING
            val loaded = inferenceServiceConnection.loadModel(path, _inferenceConfig.value)
            if (generation != deliveryGeneration) return@launch
            if (loaded) {
                _loadedModelName.value = displayNameFor(File(path))
                _modelStatus.value = ModelStatus.LOADED
                deleteReplacedModels(File(path))
            } else {
                _errorMessage.value = getStrings().getString(R.string.error_model_load_generic)
                _modelStatus.value = ModelStatus.ERROR
            }
        }
    }

    /**
     * Unregisters the listener added in init, so Play stops calling into the cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        modelAssetProvider.assetPackManager.unregisterListener(assetPackListener)
    }

    fun removeQuickPrompt(prompt: String) {
        _quickPrompts.value = _quickPrompts.value - prompt
        viewModelScope.launch { appPreferences.removeQuickPrompt(prompt) }
    }

    /**
     * Order: a file already on the device, then a tracked direct download, then a direct start for
     * fallback issues, else Play again.
     */
    fun retryModel() {
        _errorMessage.value = null
        val request = directDownload
        if (hasModelFile()) {
            loadExistingModel()
            return
        }
        if (request != null) {
            attachDirectDownload(request)
            return
        }
        val issue = _downloadIssue.value
        if (issue != null && issue in DownloadIssue.DIRECT_FALLBACK) {
            startDirectDownload()
            return
        }
        retryModelDownload()
    }

    fun setAppVisible(visible: Boolean) {
        appVisible.value = visible
    }

    fun setAutoScroll(enabled: Boolean) {
        _autoScroll.value = enabled
        viewModelScope.launch { appPreferences.setAutoScroll(enabled) }
    }

    /**
     * updateConfig runs at once from the new flag value; persistence happens separately.
     */
    fun setEcoMode(enabled: Boolean) {
        _ecoMode.value = enabled
        viewModelScope.launch { appPreferences.setEcoMode(enabled) }
        updateConfig()
    }

    fun setFontSize(size: FontSize) {
        _fontSize.value = size
        viewModelScope.launch { appPreferences.setFontSize(size) }
    }

    fun setHighContrast(enabled: Boolean) {
        _highContrast.value = enabled
        viewModelScope.launch { appPreferences.setHighContrast(enabled) }
    }

    fun setLayoutDensity(density: LayoutDensity) {
        _layoutDensity.value = density
        viewModelScope.launch { appPreferences.setLayoutDensity(density) }
    }

    /**
     * Same pattern as eco mode: the config is rebuilt immediately while the stored value is
     * written asynchronously.
     */
    fun setLiteMode(enabled: Boolean) {
        _liteMode.value = enabled
        viewModelScope.launch { appPreferences.setLiteMode(enabled) }
        updateConfig()
    }

    fun setLocale(locale: String?) {
        _locale.value = locale
        viewModelScope.launch { appPreferences.setLocale(locale) }
    }

    fun setResponseLength(length: ResponseLength) {
        _responseLength.value = length
        viewModelScope.launch { appPreferences.setResponseLength(length) }
        updateConfig()
    }

    fun setThemeMode(mode: ThemeMode) {
        _themeMode.value = mode
        viewModelScope.launch { appPreferences.setThemeMode(mode) }
    }

    /** Shows Play's large-download confirmation dialog, hosted by [activity]. */
    fun showDownloadConfirmation(activity: Activity) {
        _confirmationRequired.value = false
        confirmationShown = true
        confirmationDialogOpen = true
        confirmationOpenedAtMs = SystemClock.elapsedRealtime()
        val onAnswer: (Boolean) -> Unit = onAnswer@{ accepted ->
            confirmationDialogOpen = false
            confirmationAccepted = accepted
            confirmationAnsweredAtMs = SystemClock.elapsedRealtime()
            if (!accepted) {
                _playWaitingForWifi.value = false
            }
            deliveryLog.append("play: download dialog " + (if (accepted) "accepted" else "declined"))
            if (!playOwnsDelivery) return@onAnswer
            if (accepted) {
                stallDetector.bytesDone = -1L
                stallDetector.bytesTotal = 0L
                stallDetector.movedAtMs = 0L
                stallNudged = false
                _downloadStalled.value = false
                return@onAnswer
            }
            Log.w("SettingsViewModel", "Large-download confirmation declined")
            _downloadStalled.value = true
        }
        val onFailure: (Exception) -> Unit = {
            confirmationDialogOpen = false
            confirmationAccepted = false
            Log.w("SettingsViewModel", "Download confirmation dialog could not be shown")
            deliveryLog.append("play: download dialog could not be shown")
            if (playOwnsDelivery) {
                _downloadStalled.value = true
            }
        }
        val failure = runCatching {
            val task = modelAssetProvider.assetPackManager.showConfirmationDialog(activity)
            task.addOnSuccessListener { resultCode -> onAnswer(resultCode == Activity.RESULT_OK) }
            task.addOnFailureListener { e -> onFailure(e) }
        }.exceptionOrNull()
        if (failure != null) {
            onFailure(failure as? Exception ?: Exception(failure))
        }
    }

    /**
     * On a metered network the user is asked first; otherwise the download is limited to unmetered
     * networks.
     */
    fun startDirectDownload() {
        if (directDownloadWarranted() && !deletingModel) {
            if (directDownloader.networkType() == NetworkType.METERED) {
                _meteredPrompt.value = true
                return
            }
            beginDirectDownload(false)
        }
    }

    /**
     * Sets unloadedByUser before unloading, so the READY_TO_LOAD that follows does not auto-load
     * again.
     */
    fun unloadModel() {
        if (_modelStatus.value != ModelStatus.LOADED) return
        unloadedByUser = true
        viewModelScope.launch {
            inferenceServiceConnection.unloadModel()
            _loadedModelName.value = null
            _modelStatus.value = ModelStatus.READY_TO_LOAD
        }
    }

    /**
     * The DownloadManager entry is kept (false), and its id is passed as reuseId so the new start
     * can reuse it with mobile data allowed.
     */
    fun useMobileDataForDirectDownload() {
        val request = directDownload
        if (request != null && !request.allowsMetered && _modelStatus.value == ModelStatus.DOWNLOADING) {
            deliveryLog.append("direct: mobile data allowed, starting again")
            directWatch?.cancel()
            dropDirectDownload(request, false)
            beginDirectDownload(true, request.id)
        }
    }
}
