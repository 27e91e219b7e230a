/*
 * Holds eight coroutine bodies in one class, and the stage byte picks which one runs: launching a
 * job into a single-job slot, importing a picked model file into app storage, flagging a file
 * changed in the last hour, rebuilding the model from asset-pack chunks, running a block to
 * completion on the caller's event loop, cancelling a download, writing a plain-text diagnostics
 * report, and cancelling the direct download while emptying its folder. create builds a fresh
 * instance of the same stage, carrying payload and either the old input or the value passed in,
 * and invoke runs that copy's invokeSuspend. Stages 3 and 6 delegate to assembleModel and
 * buildDiagnostics, and the other stages run inline. Every body lets checked exceptions escape
 * unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function2;

import org.briviza.localguide.R;
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel;

/**
 * Instances are not reused across calls: invoke always runs the copy that create returns, so each
 * call can fill input without touching the receiver.
 */
public final class ModelDiagnosticsTask extends ContinuationImpl implements Function2 {
    /**
     * Selects the body in create, invoke and invokeSuspend; values 0 to 6 each have their own
     * case, and any other value falls to the stage 7 body, which create also builds for unknown
     * stages.
     */
    public final byte stage;
    /**
     * Per-call argument, left mutable so create can set it after construction; stages 0, 3, 4 and
     * 6 receive the value handed to create, while stages 1, 2, 5 and 7 copy it from the instance
     * they were created from.
     */
    public Object input;
    /**
     * Fixed object the body works on, cast per stage in order 0 to 7: a JobSlot, ModelImporter,
     * ValueHolder, ModelAssetProvider, Function2 block, DownloadItem, SettingsViewModel or
     * DirectDownload.
     */
    public final Object payload;

    /**
     * Used for stages whose input is known when the task is built, such as the Uri to import or
     * the file to check.
     */
    public ModelDiagnosticsTask(final Object input, final Object payload, final Continuation continuation, final byte stage) {
        this.stage = stage;
        this.input = input;
        this.payload = payload;
        super(2, continuation);
    }

    /**
     * Used for stages that get their input later from create; input stays null until then.
     */
    public ModelDiagnosticsTask(final Object payload, final Continuation continuation, final byte stage) {
        this.stage = stage;
        this.payload = payload;
        super(2, continuation);
    }

    /**
     * Concatenates the chunk packs into one model file, verifies it, moves it into place and
     * queues removal of the packs; it returns an AssembledModel, or null on any failure. A cached
     * path short-circuits the work. Otherwise the assembling flag lets only one caller proceed at
     * a time, and a wake lock keeps the device awake while large files are copied.
     */
    private final Object assembleModel(final Object o) {
        try {
            // Rethrows before any work starts if the resumption value carries a failure.
            ResultKt.throwOnFailure(o);
            final ModelAssetProvider modelAssetProvider = (ModelAssetProvider) this.payload;
            final com.google.android.play.core.assetpacks.a assetPackManager = modelAssetProvider.assetPackManager;
            final AtomicBoolean assembling = modelAssetProvider.assembling;
            // A non-null cached path means a model is already usable, so the result carries only
            // the path and no verification values.
            final String cachedPath = modelAssetProvider.getCachedPath();
            if (cachedPath != null) {
                return new AssembledModel(cachedPath, null, null);
            }
            // another call is already assembling the model
            if (!assembling.compareAndSet(false, true)) {
                return null;
            }
            final Object systemService = modelAssetProvider.context.getSystemService("power");
            // Partial wake lock (level 1) with a 600000 ms, ten-minute timeout, so a hung copy
            // cannot hold it forever; the finally block releases it only while still held, because
            // releasing a lock that already timed out would throw.
            final PowerManager.WakeLock wakeLock = ((PowerManager) systemService).newWakeLock(1, "LocalGuide:ModelAssembly");
            try {
                wakeLock.acquire(600000L);
                // Pack order decides chunk order: the pack at position i must hold
                // model_chunk_i/chunk.gguf, so the third name in PACK_NAMES supplies
                // model_chunk_2.
                final List<String> packNames = ModelAssetProvider.PACK_NAMES;
                // Filled in pack order and later read in that same order for concatenation.
                final ArrayList<File> chunks = new ArrayList<>(packNames.size());
                int index = 0;
                for (final String packName : packNames) {
                    // A pack with no location, or a location without a path, aborts the whole
                    // assembly; the log text notes that this can happen even for packs reported
                    // COMPLETED.
                    final CompletionSignal location = assetPackManager.c(packName);
                    final String packPath;
                    if (location != null) {
                        packPath = location.path;
                    } else {
                        packPath = null;
                    }
                    if (packPath == null) {
                        Log.e("ModelAssetProvider",
                                "Pack location missing for: " + packName + " (even though COMPLETED)");
                        return null;
                    }
                    final File chunk = new File(packPath, "model_chunk_" + index + "/chunk.gguf");
                    // Only a regular file counts; a missing chunk, or a directory at that path,
                    // aborts before anything is written.
                    if (!chunk.isFile()) {
                        Log.e("ModelAssetProvider", "Chunk file missing: " + chunk.getAbsolutePath());
                        return null;
                    }
                    chunks.add(chunk);
                    index++;
                }
                // The .part file is created next to the final model file, so the later rename
                // stays within one folder; a null parent means the model path has no folder, and
                // nothing is built.
                final File parent = modelAssetProvider.getModelFile().getParentFile();
                if (parent == null) {
                    return null;
                }
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                final File partFile = new File(parent, "model.gguf.part");
                // Removes a partial file left by an earlier attempt before free space is measured,
                // so its bytes do not count against the space check.
                partFile.delete();
                // Sum of chunk lengths, which is the exact size the assembled file will have.
                long totalSize = 0L;
                for (final File chunk : chunks) {
                    totalSize += chunk.length();
                }
                // The check needs the chunk total plus 64 MiB (67108864 bytes): 3 GiB of chunks
                // needs at least 3221225472 + 67108864 = 3288334336 bytes free. A reported usable
                // space of 0 skips the check, because the condition requires at least 1.
                final long usableSpace = parent.getUsableSpace();
                // keep a 64 MiB margin on top of the chunk sizes
                if (1L <= usableSpace && usableSpace < 67108864L + totalSize) {
                    Log.e("ModelAssetProvider",
                            "Insufficient storage to assemble model: need ~" + totalSize
                            + " bytes + margin, have " + usableSpace);
                    return null;
                }
                chunks.size();
                partFile.getAbsolutePath();
                // Chunks are appended in list order with a 1 MiB buffer; each chunk stream is
                // closed on both paths, and a failure closes the output through
                // AppHelpers.closeWithSuppressed before rethrowing to the catch below.
                final FileOutputStream partStream = new FileOutputStream(partFile);
                try {
                    for (final File chunk : chunks) {
                        final FileInputStream chunkStream = new FileInputStream(chunk);
                        try {
                            ChannelKt.copyTo(chunkStream, partStream, 1048576);
                        } catch (final Throwable t) {
                            AppHelpers.closeWithSuppressed(chunkStream, t);
                            throw t;
                        }
                        chunkStream.close();
                    }
                    // Syncing the descriptor forces the bytes to storage before verification and
                    // rename, so the renamed model is not left with unwritten data after a power
                    // loss.
                    partStream.getFD().sync();
                } catch (final Throwable t) {
                    AppHelpers.closeWithSuppressed(partStream, t);
                    throw t;
                }
                partStream.close();
                final LinkedHashMap registry = ModelVerifier.REGISTRY;
                // Only a VerifiedModel result counts as success; any other VerificationResult is
                // logged in its string form, and the partial file is deleted.
                final VerificationResult verification = ModelVerifier.verify(partFile);
                final VerifiedModel verified;
                if (verification instanceof VerifiedModel) {
                    verified = (VerifiedModel) verification;
                } else {
                    verified = null;
                }
                if (verified == null) {
                    Log.e("ModelAssetProvider", "Reassembled model failed verification: " + verification);
                    partFile.delete();
                    return null;
                }
                // The old model file is deleted first, so the rename has a free target.
                if (modelAssetProvider.getModelFile().exists()) {
                    modelAssetProvider.getModelFile().delete();
                }
                // When renameTo returns false, FileMover.move is used instead, and the .part file
                // is then deleted in case it remains.
                if (!partFile.renameTo(modelAssetProvider.getModelFile())) {
                    FileMover.move(partFile, modelAssetProvider.getModelFile());
                    partFile.delete();
                }
                // Each pack is handed to the manager's executor as a stage-4 PackRunnable; a
                // failure to submit is swallowed per pack, so one bad pack neither stops the loop
                // nor turns the finished model into a failure.
                for (final String packName : (List<String>) ModelAssetProvider.PACK_NAMES) {
                    try {
                        final PendingResult pending = new PendingResult();
                        ((Executor) assetPackManager.l.b())
                                .execute(new PackRunnable(assetPackManager, packName, pending, (byte) 4));
                    } catch (final Throwable ignored) {
                        // removing the installed packs is best effort
                    }
                }
                // Recorded pack states are dropped once the packs are queued, so later diagnostics
                // report no packs instead of states from before assembly.
                modelAssetProvider.packStates.clear();
                modelAssetProvider.getModelFile().getAbsolutePath();
                // The result carries the final absolute path plus the two values the verifier
                // returned.
                return new AssembledModel(Objects.requireNonNull(modelAssetProvider.getModelFile().getAbsolutePath()),
                        verified.primary, verified.secondary);
            } catch (final Exception ex) {
                // Any exception inside the try, including copy or verification I/O, ends in null;
                // the finally still releases the lock and clears the flag.
                Log.e("ModelAssetProvider", "Reassembly failed", ex);
                return null;
            } finally {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                // Clearing the flag on every exit, early null returns included, lets a later call
                // retry assembly.
                assembling.set(false);
            }
        } catch (final Throwable t) {
            // Anything thrown outside the inner handler, such as a failure from throwOnFailure or
            // an Error, is rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Gathers install source, device, storage, network, download state, Play pack progress, model
     * files and recent log lines from the SettingsViewModel, and formats them into one plain-text
     * report. Each lookup that can fail is wrapped, so a failure becomes a fallback phrase such as
     * 'not found' or 'none' instead of aborting the report.
     */
    private final Object buildDiagnostics(final Object o) {
        ResultKt.throwOnFailure(o);
        final SettingsViewModel settingsViewModel = (SettingsViewModel) this.payload;
        final PackageManager packageManager = settingsViewModel.context.getPackageManager();
        Object installingPackageName;
        try {
            // SDK 30 and above use getInstallSourceInfo, and older releases use
            // getInstallerPackageName; a throw from either, or a null name, shows as 'not Google
            // Play (sideloaded)'.
            if (Build.VERSION.SDK_INT >= 30) {
                installingPackageName = packageManager.getInstallSourceInfo(settingsViewModel.context.getPackageName())
                        .getInstallingPackageName();
            } else {
                installingPackageName = packageManager.getInstallerPackageName(settingsViewModel.context.getPackageName());
            }
        } catch (final Throwable t) {
            installingPackageName = new FailureResult(t);
        }
        // A FailureResult stands for a thrown lookup and is turned into null here, the same as a
        // missing installer.
        final String installedBy = (String) (installingPackageName instanceof FailureResult ? null : installingPackageName);
        Object versionName;
        try {
            // Reads the Play Store package version; getPackageInfo throws when the package is
            // absent, and that becomes 'not found'.
            versionName = packageManager.getPackageInfo("com.android.vending", 0).versionName;
        } catch (final Throwable t) {
            versionName = new FailureResult(t);
        }
        final String playStoreVersion = (String) (versionName instanceof FailureResult ? null : versionName);

        // Folders searched for model files: internal files/models, the external models folder and
        // the direct-download folder; the last two become null when external storage is
        // unavailable.
        final File file = new File(settingsViewModel.context.getFilesDir(), "models");
        final ModelLocation modelLocation = new ModelLocation("internal", file);
        final File externalFilesDir = settingsViewModel.context.getExternalFilesDir("models");
        final ModelLocation externalLocation = externalFilesDir != null ? new ModelLocation("external", externalFilesDir) : null;
        final File downloadDir = settingsViewModel.directDownloader.context.getExternalFilesDir("model-download");
        final ArrayList list = Lists.listOf(new ModelLocation[]{modelLocation, externalLocation,
                downloadDir != null ? new ModelLocation("download", downloadDir) : null});
        final Iterable roots = ModelLocations.ROOTS;
        // Collects the path of every ModelLocations.ROOTS entry, preserving their order.
        final ArrayList<String> rootPaths = new ArrayList<>(CollectionUtils.sizeOrDefault(roots, 10));
        for (final ModelRoot root : (Iterable<ModelRoot>) roots) {
            rootPaths.add(root.path);
        }
        // Known model names built from the ROOTS paths with ListUtils.withSuffix and the
        // model.gguf suffix; every listed file is matched against these.
        final ArrayList withSuffix = ListUtils.withSuffix(rootPaths, "model.gguf");
        final ArrayList modelFiles = new ArrayList<>();
        final Object emptyItems = EmptyItems.INSTANCE;
        for (int n = 0; n < list.size(); n++) {
            final ModelLocation location = (ModelLocation) list.get(n);
            final String label = (String) location.first;
            // listFiles returns null for a missing or unreadable folder, so such a folder adds no
            // entries instead of failing the report; only regular files are kept, so subfolders
            // are skipped.
            final File[] files = ((File) location.second).listFiles();
            ArrayList<File> regularFiles;
            if (files != null) {
                regularFiles = new ArrayList<>();
                for (final File candidate : files) {
                    if (candidate.isFile()) {
                        regularFiles.add(candidate);
                    }
                }
            } else {
                regularFiles = null;
            }
            // Falls back to the shared empty iterable, so the loop below simply runs zero times
            // for a folder that could not be listed.
            Iterable entries = EmptyItems.INSTANCE;
            if (regularFiles != null) {
                entries = regularFiles;
            }
            final ArrayList described = new ArrayList<>(CollectionUtils.sizeOrDefault(entries, 10));
            for (final File entry : (Iterable<File>) entries) {
                // a known model file, or its partial download
                String match = null;
                // A file matches a known name through Helpers.nameMatches as is, or with .part or
                // .direct.part appended, so partial downloads of a known model show under their
                // real name; the first match wins.
                for (int j = 0; j < withSuffix.size(); j++) {
                    final String known = (String) withSuffix.get(j);
                    if (Helpers.nameMatches(entry.getName(), known)
                            || Helpers.nameMatches(entry.getName(), known + ".part")
                            || Helpers.nameMatches(entry.getName(), known + ".direct.part")) {
                        match = known;
                        break;
                    }
                }
                final String name;
                // Unmatched files are shown only by a generic label, '(imported model, being
                // copied)' for names ending in .part, so the name the user gave an imported file
                // is not written into the report.
                if (match != null) {
                    name = entry.getName();
                } else {
                    name = StringSuffixes.endsWith(entry.getName(), ".part", false)
                            ? "(imported model, being copied)" : "(imported model)";
                }
                // Each entry pairs 'label/name' with the byte length, for example
                // 'internal/(imported model)' with its size; the size is formatted later in the
                // model files section.
                described.add(new ModelLocation(label + "/" + name, Long.valueOf(entry.length())));
            }
            // Entries are appended folder by folder, so the report lists internal files first,
            // then external, then download.
            MutableLists.addAll(modelFiles, described);
        }

        final DirectDownload directDownload = settingsViewModel.directDownload;
        final String release = Build.VERSION.RELEASE;
        final int sdkInt = Build.VERSION.SDK_INT;
        final String phone = Build.MANUFACTURER + " " + Build.MODEL;
        // Tier, status, issue and the stall flag are read as the current values of the view
        // model's state flows at the moment the report is built.
        final DeviceCapabilities capabilities = (DeviceCapabilities) ((MutableStateFlow) settingsViewModel._capabilities).getValue();
        final String tier;
        if (capabilities != null) {
            tier = capabilities.tier.name();
        } else {
            tier = null;
        }
        // Free space is measured on the internal files folder and on the direct-download folder,
        // which stands for external storage here; the external pair is null when that folder is
        // unavailable.
        final ModelLocation internalSpace = new ModelLocation("internal",
                Long.valueOf(settingsViewModel.context.getFilesDir().getUsableSpace()));
        final File freeSpaceDir = settingsViewModel.directDownloader.context.getExternalFilesDir("model-download");
        final Long externalFree;
        if (freeSpaceDir != null) {
            externalFree = freeSpaceDir.getUsableSpace();
        } else {
            externalFree = null;
        }
        final ModelLocation externalSpace;
        if (externalFree != null) {
            externalSpace = new ModelLocation("external", Long.valueOf(externalFree.longValue()));
        } else {
            externalSpace = null;
        }
        final ArrayList freeSpace = Lists.listOf(new ModelLocation[]{internalSpace, externalSpace});

        final DirectDownloader directDownloader = settingsViewModel.directDownloader;
        // Network text takes three shapes: 'unknown' without a ConnectivityManager, 'none' when
        // the active network yields no capabilities, and otherwise transport, policy and
        // validation.
        final ConnectivityManager connectivityManager = directDownloader.context.getSystemService(ConnectivityManager.class);
        final String network;
        if (connectivityManager == null) {
            network = "unknown";
        } else {
            final NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities == null) {
                network = "none";
            } else {
                // Transport IDs are checked in this priority: 1 Wi-Fi, 0 cellular, 3 Ethernet, 4
                // VPN; a network carrying more than one transport reports the first hit.
                final String transport = networkCapabilities.hasTransport(1) ? "Wi-Fi"
                        : networkCapabilities.hasTransport(0) ? "mobile data"
                        : networkCapabilities.hasTransport(3) ? "Ethernet"
                        : networkCapabilities.hasTransport(4) ? "VPN" : "other";
                // Capability 16 marks a validated network; without it the text gains ', internet
                // not confirmed', giving for example 'Wi-Fi, ' plus the policy name plus that
                // suffix.
                final boolean validated = networkCapabilities.hasCapability(16);
                // Lowercased with Locale.ROOT, so the device language cannot change the letters of
                // the enum name.
                final String policy = directDownloader.getPolicy().name().toLowerCase(Locale.ROOT);
                final String suffix = validated ? "" : ", internet not confirmed";
                network = new StringBuilder(transport).append(", ").append(policy).append(suffix).toString();
            }
        }
        // Unlike the issue and tier, the model status is assumed non-null and its name is printed
        // as is.
        final String status = ((ModelStatus) ((MutableStateFlow) settingsViewModel._modelStatus).getValue()).name();
        final DownloadIssue issue = (DownloadIssue) ((MutableStateFlow) settingsViewModel._downloadIssue).getValue();
        final String downloadIssue;
        if (issue != null) {
            downloadIssue = issue.name();
        } else {
            downloadIssue = null;
        }
        // Unboxing assumes the stall flow always holds a Boolean.
        final boolean downloadStalled = (Boolean) ((MutableStateFlow) settingsViewModel._downloadStalled).getValue();

        final ModelAssetProvider modelAssetProvider = settingsViewModel.modelAssetProvider;
        final ArrayList<AssetPackState> packStates = new ArrayList<>();
        // Walking PACK_NAMES keeps the report order fixed and skips packs with no recorded state;
        // after a successful assembly the map is empty, so the report says 'none reported'.
        for (final String packName : (Iterable<String>) ModelAssetProvider.PACK_NAMES) {
            final AssetPackState state = (AssetPackState) modelAssetProvider.packStates.get(packName);
            if (state != null) {
                packStates.add(state);
            }
        }
        // Each state is cast to PackStateData to read its fields; a null name makes requireNonNull
        // throw.
        final ArrayList<PackInfo> packInfoList = new ArrayList<>(CollectionUtils.sizeOrDefault(packStates, 10));
        for (final AssetPackState assetPackState : packStates) {
            final PackStateData state = (PackStateData) assetPackState;
            packInfoList.add(new PackInfo(Objects.requireNonNull(state.name), state.status, state.bytesDownloaded,
                    state.totalBytes, state.errorCode, state.transferProgress));
        }

        DirectDownloadStatus downloadStatus;
        // Status is looked up only when a direct download is recorded; a throwing lookup is
        // reported the same as no download.
        if (directDownload != null) {
            Object download;
            try {
                download = settingsViewModel.directDownloader.getStatus(directDownload.id);
            } catch (final Throwable t) {
                download = new FailureResult(t);
            }
            downloadStatus = (DirectDownloadStatus) (download instanceof FailureResult ? null : download);
        } else {
            downloadStatus = null;
        }
        // False when no download exists; otherwise true only when that download did not allow
        // mobile data.
        final boolean wifiOnly = directDownload != null && !directDownload.allowMobileData;

        final DeliveryLog deliveryLog = settingsViewModel.deliveryLog;
        // Log lines are read on the log's own executor and awaited for at most 2 seconds; a
        // timeout, a rejected task or a failure becomes an empty list, so a busy log cannot hold
        // up the report.
        final FutureTask task = new FutureTask<>(new LogSnackbar(deliveryLog, (byte) 1));
        Object logResult;
        try {
            deliveryLog.executor.execute(task);
            logResult = (List) task.get(2L, TimeUnit.SECONDS);
        } catch (final Throwable t) {
            logResult = new FailureResult(t);
        }
        final List logLines = (List) (logResult instanceof FailureResult ? emptyItems : logResult);

        // Report layout: a fixed header with the app version text, the device block, a blank line,
        // model state, a blank line, Play packs, direct download and model files, a blank line,
        // then the log.
        final StringBuilder builder = new StringBuilder("LocalGuide diagnostics\nNo chats or other personal content are included.\n\nApp: 1.4.2 (32)\n");
        builder.append("Installed by: ".concat(installedBy == null ? "not Google Play (sideloaded)" : installedBy));
        builder.append('\n');
        builder.append("Google Play Store: ".concat(playStoreVersion == null ? "not found" : playStoreVersion));
        builder.append('\n');
        builder.append("Android: " + release + " (SDK " + sdkInt + ")");
        builder.append('\n');
        builder.append("Phone: ".concat(phone));
        builder.append('\n');
        builder.append("Tier: ".concat(tier == null ? "not detected" : tier));
        builder.append('\n');
        // Each free-space pair is rendered by FormatBytes and joined with '; '.
        builder.append("Free space: ".concat(ListUtils.joinToString(freeSpace, "; ", null, null, new FormatBytes((byte) 16), 30)));
        builder.append('\n');
        builder.append("Network: ".concat(network));
        builder.append("\n\n");
        builder.append("Model status: ".concat(status));
        builder.append('\n');
        builder.append("Download issue: ".concat(downloadIssue == null ? "none" : downloadIssue));
        builder.append('\n');
        builder.append("Stalled: ".concat(downloadStalled ? "yes" : "no"));
        builder.append("\n\n");
        // The heading carries ' none reported' when the list is empty, and is otherwise followed
        // by one indented line per pack.
        builder.append("Play packs:".concat(packInfoList.isEmpty() ? " none reported" : ""));
        builder.append('\n');
        for (final PackInfo packInfo : packInfoList) {
            final String packStatus;
            // Pack status codes map to names, 0 UNKNOWN through 9 REQUIRES_USER_CONFIRMATION; any
            // other number is still printed through ArchTaskExecutor.concat instead of being
            // dropped.
            switch (packInfo.status) {
                case 0:
                    packStatus = "UNKNOWN";
                    break;
                case 1:
                    packStatus = "PENDING";
                    break;
                case 2:
                    packStatus = "DOWNLOADING";
                    break;
                case 3:
                    packStatus = "TRANSFERRING";
                    break;
                case 4:
                    packStatus = "COMPLETED";
                    break;
                case 5:
                    packStatus = "FAILED";
                    break;
                case 6:
                    packStatus = "CANCELED";
                    break;
                case 7:
                    packStatus = "WAITING_FOR_WIFI";
                    break;
                case 8:
                    packStatus = "NOT_INSTALLED";
                    break;
                case 9:
                    packStatus = "REQUIRES_USER_CONFIRMATION";
                    break;
                default:
                    packStatus = ArchTaskExecutor.concat(packInfo.status, "status ");
                    break;
            }
            // Each pack line reads like '  name: DOWNLOADING, downloaded of total, error code,
            // transfer percent%', with sizes formatted by CollectionUtils.formatSize.
            final String downloaded = CollectionUtils.formatSize(packInfo.bytesDownloaded);
            final String total = CollectionUtils.formatSize(packInfo.totalBytes);
            builder.append(ArchTaskExecutor.builder("  ", packInfo.name, ": ", packStatus, ", ").append(downloaded)
                    .append(" of ").append(total).append(", error ").append(packInfo.errorCode)
                    .append(", transfer ").append(packInfo.transferProgress).append("%").toString());
            builder.append('\n');
        }
        // A missing download and a failed status lookup both print 'Direct download: none'.
        if (downloadStatus == null) {
            builder.append("Direct download: none\n");
        } else {
            final String directStatus;
            // Direct-download codes are single bits, 1, 2, 4, 8 and 16, so a combined or unknown
            // value falls to the numeric default.
            switch (downloadStatus.status) {
                case 1:
                    directStatus = "PENDING";
                    break;
                case 2:
                    directStatus = "RUNNING";
                    break;
                case 4:
                    directStatus = "PAUSED";
                    break;
                case 8:
                    directStatus = "SUCCESSFUL";
                    break;
                case 16:
                    directStatus = "FAILED";
                    break;
                default:
                    directStatus = ArchTaskExecutor.concat(downloadStatus.status, "status ");
                    break;
            }
            builder.append("Direct download: " + directStatus + ", reason " + downloadStatus.reason + ", "
                    + CollectionUtils.formatSize(downloadStatus.bytesDownloaded) + " of "
                    + CollectionUtils.formatSize(downloadStatus.bytesTotal)
                    + ", " + (wifiOnly ? "Wi-Fi only" : "mobile data allowed"));
            builder.append('\n');
        }
        // Each model file entry is printed on its own line with two leading spaces and its
        // formatted size.
        builder.append("Model files:".concat(modelFiles.isEmpty() ? " none" : ""));
        builder.append('\n');
        for (int n = 0; n < modelFiles.size(); n++) {
            final ModelLocation entry = (ModelLocation) modelFiles.get(n);
            builder.append("  " + (String) entry.first + " " + CollectionUtils.formatSize(((Number) entry.second).longValue()));
            builder.append('\n');
        }
        builder.append('\n');
        // Log lines print in the order the log returned them, which the heading states is oldest
        // first.
        builder.append("Log (oldest first):".concat(logLines.isEmpty() ? " empty" : ""));
        builder.append('\n');
        for (final Object line : logLines) {
            builder.append("  " + (String) line);
            builder.append('\n');
        }
        return builder.toString();
    }

    /**
     * Makes the per-call copy: stages 0, 3, 4 and 6 use the payload-only constructor and store
     * value as input, while stages 1, 2, 5 and 7 reuse this input, so value is ignored for them;
     * any stage above 6 becomes stage 7.
     */
    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        final byte stage = this.stage;
        final Object payload = this.payload;
        switch (stage) {
            case 0: {
                final ModelDiagnosticsTask task = new ModelDiagnosticsTask(payload, continuation, (byte) 0);
                task.input = value;
                return task;
            }
            case 1:
                return new ModelDiagnosticsTask(input, payload, continuation, (byte) 1);
            case 2:
                return new ModelDiagnosticsTask(input, payload, continuation, (byte) 2);
            case 3: {
                final ModelDiagnosticsTask task = new ModelDiagnosticsTask(payload, continuation, (byte) 3);
                task.input = value;
                return task;
            }
            case 4: {
                final ModelDiagnosticsTask task = new ModelDiagnosticsTask(payload, continuation, (byte) 4);
                task.input = value;
                return task;
            }
            case 5:
                return new ModelDiagnosticsTask(input, payload, continuation, (byte) 5);
            case 6: {
                final ModelDiagnosticsTask task = new ModelDiagnosticsTask(payload, continuation, (byte) 6);
                task.input = value;
                return task;
            }
            default:
                return new ModelDiagnosticsTask(input, payload, continuation, (byte) 7);
        }
    }

    /**
     * Runs a fresh copy from create rather than this instance. Stages 2, 5 and 7 return Unit
     * whatever the body returned; the others return the body's result: a Boolean for stage 0, a
     * File for 1, an AssembledModel or null for 3, the block's value for 4 and the report String
     * for 6.
     */
    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        final Unit unit = Unit.INSTANCE;
        final ModelDiagnosticsTask task = (ModelDiagnosticsTask) create(scope, (Continuation) continuation);
        switch (this.stage) {
            case 2:
            case 5:
            case 7:
                task.invokeSuspend(unit);
                return unit;
            case 0:
            case 1:
            case 3:
            case 4:
            case 6:
                return task.invokeSuspend(unit);
            default:
                task.invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * Dispatches on stage; each body first rethrows a failed resumption value through
     * ResultKt.throwOnFailure before doing any work.
     */
    @Override
    public final Object invokeSuspend(final Object o) {
        try {
            final Unit unit = Unit.INSTANCE;
            switch (this.stage) {
                case 0: {
                    ResultKt.throwOnFailure(o);
                    final TaskScope scope = (TaskScope) input;
                    final JobSlot jobSlot = (JobSlot) payload;
                    // Takes the current job out of the slot before launching and hands it to the
                    // new JobBlock along with the slot.
                    final JobHandle previous = (JobHandle) jobSlot.activeJob.getAndSet(null);
                    final AtomicReference activeJob = jobSlot.activeJob;
                    final LaunchedJob job = Launchers.launch(scope, null, null, new JobBlock(previous, jobSlot, null, (byte) 2), 3);
                    // Publishes the new job only into an empty slot: it returns true when the
                    // compare-and-set succeeds and false once another job is stored, and it
                    // retries only while the slot still reads null after a failed attempt.
                    while (true) {
                        if (activeJob.compareAndSet(null, job)) {
                            return true;
                        }
                        if (activeJob.get() != null) {
                            return false;
                        }
                    }
                }
                // Stage 1 copies a content Uri into a .part file under a models folder, checks it
                // and returns that .part file; every failure shown to the user is an
                // ImportException with a localized message.
                case 1: {
                    ResultKt.throwOnFailure(o);
                    final Uri uri = (Uri) input;
                    Objects.toString(uri);
                    final ModelImporter importer = (ModelImporter) payload;
                    final Context context = importer.context;
                    // querySize may yield null when the provider gives no size; a known size above
                    // 8589934592 bytes (8 GiB) is refused before anything is copied.
                    Long size = importer.querySize(uri);
                    // imports are capped at 8 GiB
                    if (size != null && size > 8589934592L) {
                        final String message = CollectionUtils.localized(context).getString(R.string.error_import_too_large, 8);
                        throw new ImportException(Objects.requireNonNull(message), null);
                    }
                    // External storage counts as 0 bytes free when its folder is unavailable.
                    final File filesDir = context.getFilesDir();
                    final File internalDir = new File(filesDir, "models");
                    final long internalFree = internalDir.getUsableSpace();
                    final File externalDir = context.getExternalFilesDir("models");
                    final long externalFree;
                    if (externalDir != null) {
                        externalFree = externalDir.getUsableSpace();
                    } else {
                        externalFree = 0L;
                    }
                    File targetDir;
                    // External storage is picked only when the size is known, exceeds internal
                    // free space, fits external and external is nonzero; 6 GiB with 4 GiB internal
                    // and 10 GiB external goes external, while an unknown size always goes
                    // internal.
                    if (size != null && size > internalFree && size <= externalFree && externalFree > 0L) {
                        if (externalDir != null) {
                            externalDir.mkdirs();
                            targetDir = externalDir;
                        } else {
                            internalDir.mkdirs();
                            targetDir = internalDir;
                        }
                    } else {
                        // When neither side seems to fit, the import still starts on internal
                        // storage, and the later free-space check is what stops it.
                        if (size != null && size > internalFree) {
                            Log.w("ImportModelUseCase", "Both storages may be insufficient, using internal");
                            internalDir.mkdirs();
                        } else {
                            internalDir.mkdirs();
                        }
                        targetDir = internalDir;
                    }
                    // Retries folder creation when the earlier mkdirs left no folder.
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                        targetDir.getAbsolutePath();
                    }
                    String fileName;
                    try {
                        // Prefers the provider's display name from the first cursor row; a missing
                        // column, an empty cursor or a query exception falls back to the Uri path.
                        final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                        if (cursor == null) {
                            fileName = null;
                        } else {
                            try {
                                if (cursor.moveToFirst()) {
                                    final int columnIndex = cursor.getColumnIndex("_display_name");
                                    if (columnIndex != -1) {
                                        fileName = cursor.getString(columnIndex);
                                    } else {
                                        fileName = null;
                                    }
                                } else {
                                    fileName = null;
                                }
                            } catch (final Throwable t) {
                                AppHelpers.closeWithSuppressed(cursor, t);
                                throw t;
                            }
                            cursor.close();
                        }
                    } catch (final Exception e) {
                        Log.w("ImportModelUseCase", "Failed to get filename from cursor", e);
                        fileName = null;
                    }
                    if (fileName == null) {
                        // Fallback takes the text after the last slash of the Uri path, so
                        // '/docs/x.gguf' gives 'x.gguf'; a path without a slash leaves the name
                        // null, which becomes imported-model.gguf, and a trailing slash yields an
                        // empty name that the blank check rejects.
                        final String path = uri.getPath();
                        if (path != null && StringChecks.contains(path, "/", false)) {
                            final int lastIndexOf = path.lastIndexOf("/", path.length() - 1);
                            if (lastIndexOf != -1) {
                                fileName = path.substring(lastIndexOf + 1, path.length());
                            } else {
                                fileName = path;
                            }
                        } else {
                            fileName = null;
                        }
                        if (fileName == null) {
                            fileName = "imported-model.gguf";
                        }
                    }
                    // getName drops any folder part a provider put in the name, then every
                    // character outside letters, digits, dot, underscore and hyphen becomes an
                    // underscore, so 'my model (q4).gguf' becomes 'my_model__q4_.gguf'.
                    final String name = new File(fileName).getName();
                    final Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
                    final String safeName = pattern.matcher(name).replaceAll("_");
                    // Names that are blank, '.' or '..' after cleaning are rejected with the
                    // not-GGUF message, because they cannot name a file inside the folder.
                    if (StringChecks.isBlank(safeName) || safeName.equals(".") || safeName.equals("..")) {
                        Log.e("ImportModelUseCase", "Invalid model file name: ".concat(fileName));
                        final String message = CollectionUtils.localized(context).getString(R.string.error_model_not_gguf);
                        throw new ImportException(message, null);
                    }
                    // Only cleaned names ending in .gguf pass; the log line shows the name before
                    // cleaning.
                    if (!StringSuffixes.endsWith(safeName, ".gguf", true)) {
                        Log.e("ImportModelUseCase", "Only .gguf model files can be imported: ".concat(fileName));
                        final String message = CollectionUtils.localized(context).getString(R.string.error_model_not_gguf);
                        throw new ImportException(Objects.requireNonNull(message), null);
                    }
                    // The canonical path must lie strictly inside the target folder; appending the
                    // separator keeps a sibling folder that shares the prefix, such as models2,
                    // from passing.
                    final String canonicalPath = new File(targetDir, safeName).getCanonicalPath();
                    if (!canonicalPath.startsWith(targetDir.getCanonicalPath() + File.separator)) {
                        Log.e("ImportModelUseCase", "Invalid file name: resolved path escapes the models directory");
                        final String message = CollectionUtils.localized(context).getString(R.string.error_model_not_gguf);
                        throw new ImportException(message, null);
                    }
                    final File partFile = new File(targetDir, safeName.concat(".part"));
                    // Any earlier partial file with the same name is removed before copying.
                    partFile.delete();
                    try {
                        final InputStream inputStream = context.getContentResolver().openInputStream(uri);
                        if (inputStream == null) {
                            Log.e("ImportModelUseCase", "Failed to open input stream from URI: " + uri);
                            final String message = CollectionUtils.localized(context).getString(R.string.error_unknown);
                            throw new ImportException(message, null);
                        }
                        try {
                            // Second space check, now against the chosen folder; the size is
                            // queried again when the first query gave nothing, and if it is still
                            // null the check is skipped and only the copy cap applies.
                            final long usableSpace = targetDir.getUsableSpace();
                            final String absolutePath = targetDir.getAbsolutePath();
                            if (!StringChecks.contains(absolutePath, "/Android/data/", false)) {
                                StringChecks.contains(targetDir.getAbsolutePath(), "/external/", false);
                            }
                            targetDir.getAbsolutePath();
                            if (size == null) {
                                size = importer.querySize(uri);
                            }
                            if (size != null && size > usableSpace) {
                                // Figures are whole MiB rounded down: a 5368709120-byte file with
                                // 4294967296 bytes free reports 5120, 4096 and 1024 missing.
                                final int sizeMb = (int) (size / 1048576L);
                                final int freeMb = (int) (usableSpace / 1048576L);
                                final int missingMb = (int) ((size - usableSpace) / 1048576L);
                                final Object[] args = new Object[3];
                                final Context localized = CollectionUtils.localized(context);
                                args[0] = sizeMb;
                                args[1] = freeMb;
                                args[2] = missingMb;
                                final String message = localized.getString(R.string.error_insufficient_storage_detail, args);
                                throw new ImportException(message, null);
                            }
                            final FileOutputStream outputStream = new FileOutputStream(partFile);
                            try {
                                // Copies in 8 KiB reads, counting bytes as they arrive; the 8 GiB
                                // cap is enforced here too because a provider may report no size
                                // or a wrong one.
                                final byte[] buffer = new byte[8192];
                                long copied = 0L;
                                while (true) {
                                    final int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    outputStream.write(buffer, 0, read);
                                    copied += (long) read;
                                    if (copied > 8589934592L) {
                                        final String message = CollectionUtils.localized(context)
                                                .getString(R.string.error_import_too_large, 8);
                                        throw new ImportException(message, null);
                                    }
                                }
                                // Flush and sync happen before closing, so the checks below read
                                // what is actually on storage.
                                outputStream.flush();
                                outputStream.getFD().sync();
                            } catch (final Throwable t) {
                                AppHelpers.closeWithSuppressed(outputStream, t);
                                throw t;
                            }
                            outputStream.close();
                        } catch (final Throwable t) {
                            AppHelpers.closeWithSuppressed(inputStream, t);
                            throw t;
                        }
                        inputStream.close();
                        // After the copy the file must exist and be non-empty; an empty copy is
                        // reported with the not-GGUF message.
                        if (!partFile.exists()) {
                            Log.e("ImportModelUseCase", "Destination file does not exist after copy");
                            final String message = CollectionUtils.localized(context).getString(R.string.error_unknown);
                            throw new ImportException(message, null);
                        }
                        if (partFile.length() == 0L) {
                            Log.e("ImportModelUseCase", "Destination file is empty");
                            final String message = CollectionUtils.localized(context).getString(R.string.error_model_not_gguf);
                            throw new ImportException(message, null);
                        }
                        // the file must start with the GGUF magic bytes
                        boolean isGguf = false;
                        // Reads the first four bytes and compares them with AppHelpers.GGUF_MAGIC;
                        // a file shorter than 4 bytes, a short read or an exception leaves isGguf
                        // false.
                        if (partFile.exists()) {
                            final long length = partFile.length();
                            final byte[] magic = AppHelpers.GGUF_MAGIC;
                            if (length >= 4L) {
                                try {
                                    final FileInputStream headerStream = new FileInputStream(partFile);
                                    final boolean matches;
                                    try {
                                        final byte[] header = new byte[4];
                                        matches = headerStream.read(header) == 4 && Arrays.equals(header, magic);
                                    } catch (final Throwable t) {
                                        AppHelpers.closeWithSuppressed(headerStream, t);
                                        throw t;
                                    }
                                    headerStream.close();
                                    isGguf = matches;
                                } catch (final Exception ignored) {
                                    // an unreadable header counts as not GGUF
                                }
                            }
                        }
                        if (!isGguf) {
                            Log.e("ImportModelUseCase", "Imported file is not a valid GGUF model");
                            final String message = CollectionUtils.localized(context).getString(R.string.error_model_not_gguf);
                            throw new ImportException(message, null);
                        }
                        partFile.getAbsolutePath();
                        partFile.length();
                        // Returns the checked .part file; nothing in this body renames it to a
                        // final name.
                        return partFile;
                    } catch (final SecurityException e) {
                        Log.e("ImportModelUseCase", "Security exception during import", e);
                        partFile.delete();
                        final String message = CollectionUtils.localized(context).getString(R.string.error_unknown);
                        throw new ImportException(Objects.requireNonNull(message), e);
                    } catch (final IOException e) {
                        Log.e("ImportModelUseCase", "IO exception during import", e);
                        partFile.delete();
                        // ImportException is an IOException here, so the refusals raised above,
                        // such as too large or not GGUF, land in this branch; they are rethrown
                        // unchanged after the delete, while other I/O errors get the generic
                        // message.
                        if (e instanceof ImportException) {
                            throw e;
                        }
                        final String message = CollectionUtils.localized(context).getString(R.string.error_unknown);
                        throw new ImportException(Objects.requireNonNull(message), e);
                    } catch (final Exception e) {
                        Log.e("ImportModelUseCase", "Unexpected exception during import", e);
                        partFile.delete();
                        final String message = CollectionUtils.localized(context).getString(R.string.error_unknown);
                        throw new ImportException(Objects.requireNonNull(message), e);
                    }
                }
                // Stage 2 sets the holder to true when the file was modified within the hour
                // before now; older, missing or null files leave the holder unchanged, and this
                // body never sets it to false.
                case 2: {
                    ResultKt.throwOnFailure(o);
                    final File file = (File) input;
                    if (file != null) {
                        // modified within the last hour
                        final long cutoff = System.currentTimeMillis() - 3600000L;
                        if (file.lastModified() > cutoff) {
                            ((ValueHolder) payload).setValue(Boolean.TRUE);
                        }
                    }
                    return unit;
                }
                case 3:
                    return assembleModel(o);
                // Stage 4 runs the payload block to completion while the calling thread drives the
                // scope's own interceptor as an event loop, then returns the block's value or
                // throws its failure.
                case 4: {
                    ResultKt.throwOnFailure(o);
                    final TaskContext scopeContext = ((TaskScope) input).getScopeContext();
                    final ContextKey interceptorKey = ContextKey.INTERCEPTOR;
                    // The caller's interceptor must be a LoopDispatcher; the cast fails for any
                    // other kind.
                    final TaskContextElement element = scopeContext.get(interceptorKey);
                    final LoopDispatcher dispatcher = (LoopDispatcher) element;
                    final DeferredResult deferred = Deferreds.create();
                    final Function2 block = (Function2) payload;
                    // The deferred is what the wait loop below inspects, and the forwarder wraps
                    // the block together with it.
                    final ResultForwarder forwarder = new ResultForwarder(deferred, block, null, (byte) 16);
                    final TaskContext newContext = ContextBuilders.newContext(EmptyContext.INSTANCE, dispatcher, true);
                    final BackgroundDispatcher defaultDispatcher = DispatcherDefaults.DEFAULT;
                    // When the new context has no interceptor and is not the default dispatcher
                    // itself, DispatcherDefaults.DEFAULT is added, so the job always has a
                    // dispatcher.
                    final TaskContext jobContext = newContext != defaultDispatcher && newContext.get(interceptorKey) == null
                            ? newContext.plus(defaultDispatcher) : newContext;
                    final BaseCoroutine coroutine = new LaunchedJob(jobContext, true);
                    // An UNDISPATCHED start runs the block on this thread right away, up to its
                    // first suspension.
                    coroutine.start(StartMode.UNDISPATCHED, coroutine, forwarder);
                    // The loop repeats only when the await throws an InterruptedException; a
                    // normal await return leaves the method with its value, and any other
                    // exception propagates.
                    while (deferred.getState() instanceof IncompleteState) {
                        try {
                            return EventLoops.await(dispatcher, new AwaitBlock(deferred, null, (byte) 8));
                        } catch (final Exception e) {
                            // the wait can be interrupted without declaring it; wait again then
                            if (!(e instanceof InterruptedException)) {
                                throw e;
                            }
                        }
                    }
                    // Reached only when the deferred finished before the first wait: a failed
                    // state rethrows its cause, and any other finished state is unboxed into the
                    // result.
                    Object result = null;
                    final Object state = deferred.getState();
                    if (!(state instanceof IncompleteState)) {
                        if (state instanceof FailedState) {
                            throw ((FailedState) state).cause;
                        }
                        result = Helpers.unboxState(state);
                    } else {
                        Errors.illegalState("This job has not completed yet");
                    }
                    return result;
                }
                // Stage 5 cancels the download with the item's id through the view model's direct
                // downloader.
                case 5:
                    ResultKt.throwOnFailure(o);
                    ((SettingsViewModel) input).directDownloader.cancel(((DownloadItem) payload).id);
                    return unit;
                case 6:
                    return buildDiagnostics(o);
                // Stage 7, and any unknown stage, cancels the direct download and then deletes the
                // entries of the model-download folder; File.delete leaves non-empty subfolders in
                // place, and a missing or unreadable folder is skipped.
                default: {
                    ResultKt.throwOnFailure(o);
                    final SettingsViewModel settingsViewModel = (SettingsViewModel) input;
                    settingsViewModel.directDownloader.cancel(((DirectDownload) payload).id);
                    final File downloadDir = settingsViewModel.directDownloader.context.getExternalFilesDir("model-download");
                    if (downloadDir != null) {
                        final File[] files = downloadDir.listFiles();
                        if (files != null) {
                            for (final File file : files) {
                                file.delete();
                            }
                        }
                    }
                    return unit;
                }
            }
        } catch (final Throwable t) {
            // Rethrows everything unchanged, checked exceptions included, although invokeSuspend
            // declares none.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions that the overridden signatures do not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable object is thrown as is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
