/*
 * Runs evaluation prompts against a model already loaded in a bound inference service, and streams
 * each reply into a per-prompt result map that the UI observes through StateFlows. runAll, runOne
 * and runCategory each launch one coroutine in viewModelScope, and that coroutine calls
 * executeSingle for each case in order. Two flags block overlapping runs: _running holds the id of
 * the case in flight, and _isBatchRunning spans the whole run, so cancel() can stop a loop between
 * cases. executeSingle writes a RUNNING entry, streams tokens with throttled updates, then reads
 * native perf stats and writes a final DONE or ERROR entry. exportReport reads one snapshot of the
 * map and writes a plaintext file with speed aggregates, language-match counts and per-prompt
 * details.
 */
package org.briviza.localguide.presentation.eval

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.briviza.localguide.domain.service.InferenceForegroundService
import org.briviza.localguide.native_.LlamaJNI
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel
import unnamed.ChatMessage
import unnamed.EXPANSION_LANGUAGES
import unnamed.EvalCase
import unnamed.EvalResult
import unnamed.EvalStatus
import unnamed.EvalTask
import unnamed.InferenceConfig
import unnamed.InferenceServiceConnection
import unnamed.LANGUAGE_MATCH_CASES
import unnamed.LanguageDetector
import unnamed.PROMPT_CATALOG
import unnamed.PromptTemplate

/**
 * On-device eval runner. Streams every prompt in [PROMPT_CATALOG] through the loaded model and records
 * TTFT, total time, token count, tokens/sec and full output.
 *
 * [inferenceServiceConnection] lets it reach the already-loaded [InferenceForegroundService].
 */
class EvalViewModel(
    private val inferenceServiceConnection: InferenceServiceConnection,
    private val settingsViewModel: SettingsViewModel,
    private val context: Context
) : ViewModel() {

    companion object {
        private const val TAG = "EvalViewModel"
        // Minimum gap between streaming updates of the results map (60 ms).
        private const val UI_UPDATE_INTERVAL_NS = 60_000_000L
    }

    /**
     * Keyed by prompt id. Every write assigns a new map object instead of mutating the current
     * one. StateFlow drops values equal to the current one, so an update whose entries do not
     * change emits nothing.
     */
    private val _results = MutableStateFlow<Map<String, EvalResult>>(emptyMap())
    val results: StateFlow<Map<String, EvalResult>> = _results.asStateFlow()

    /**
     * Holds the id of the case executeSingle is working on, or null when idle. executeSingle
     * clears it on each of its own return paths, and cancel() clears it too.
     */
    private val _running = MutableStateFlow<String?>(null)
    val running: StateFlow<String?> = _running.asStateFlow()

    /**
     * Stays true from the start of any run, including runOne, until that run's finally block. The
     * loops re-check it between cases, so when cancel() clears it the batch stops before the next
     * case.
     */
    private val _isBatchRunning = MutableStateFlow(false)
    val isBatchRunning: StateFlow<Boolean> = _isBatchRunning.asStateFlow()
    /**
     * Handle to the launched run, so cancel() can cancel it. It is nulled in the run's finally
     * block and by cancel().
     */
    private var batchJob: Job? = null

    /** Run every catalog prompt sequentially. Idempotent: re-running overwrites the same prompt id. */
    fun runAll() {
        // A call made while a run is active is ignored, not queued.
        if (_running.value != null || _isBatchRunning.value) return
        batchJob = viewModelScope.launch {
            _isBatchRunning.value = true
            try {
                for (case in PROMPT_CATALOG) {
                    // Checked before each case, so a cancel() that lands after a case finishes
                    // normally still ends the loop.
                    if (!_isBatchRunning.value) break
                    executeSingle(case)
                }
            } finally {
                // Runs on normal completion, on break and on cancellation, so the flags always
                // return to idle when the coroutine ends.
                _isBatchRunning.value = false
                batchJob = null
            }
        }
    }

    /** Run a single catalog prompt. Useful for re-testing one case after a change. */
    fun runOne(case: EvalCase) {
        // Uses the same guard as runAll. A single case also raises _isBatchRunning, so clear() and
        // the other run methods are blocked while it works.
        if (_running.value != null || _isBatchRunning.value) return
        batchJob = viewModelScope.launch {
            _isBatchRunning.value = true
            try {
                executeSingle(case)
            } finally {
                _isBatchRunning.value = false
                batchJob = null
            }
        }
    }

    /** Run all prompts for a specific category. */
    fun runCategory(category: String) {
        if (_running.value != null || _isBatchRunning.value) return
        // The filter runs before the launch. An unknown category gives an empty list, and the
        // coroutine then only toggles the flag.
        val cases = PROMPT_CATALOG.filter { it.category == category }
        batchJob = viewModelScope.launch {
            _isBatchRunning.value = true
            try {
                for (case in cases) {
                    if (!_isBatchRunning.value) break
                    executeSingle(case)
                }
            } finally {
                _isBatchRunning.value = false
                batchJob = null
            }
        }
    }

    /**
     * Stop order: the native generation first, then the coroutine, then the flags. The in-flight
     * case is marked CANCELLED before _running is cleared. When nothing is running, only the batch
     * job and flag are reset.
     */
    fun cancel() {
        // The native call does not see the job's cancellation, so the service stops the case's.
        if (_running.value != null) inferenceServiceConnection.serviceState.value?.service?.cancelActiveGeneration()
        batchJob?.cancel()
        batchJob = null
        _isBatchRunning.value = false
        _running.value?.let { id -> updateResult(id) { it.copy(status = EvalStatus.CANCELLED) } }
        _running.value = null
    }

    /** Wipe stored results; does nothing while a run is in progress. */
    fun clear() {
        // Clearing during a run would lose the RUNNING entry, and later updateResult calls would
        // recreate it from a PENDING default.
        if (_running.value != null || _isBatchRunning.value) return
        _results.value = emptyMap()
    }

    /**
     * Runs one case end to end and leaves its final state in _results. No finally block guards it,
     * so each early return clears _running itself.
     */
    private suspend fun executeSingle(case: EvalCase) {
        // Set before the first suspension, so the guards in the run methods and in clear() see the
        // case as busy.
        _running.value = case.id
        // Initial RUNNING entry: a one-off map mutation, so no throttling needed.
        val prev = _results.value
        val next = EvalResult(promptId = case.id, status = EvalStatus.RUNNING)
        // A singleton map is enough for the first entry because nothing here ever mutates a
        // published map. Every later write copies it into a new LinkedHashMap, which keeps
        // insertion order.
        _results.value = if (prev.isEmpty()) java.util.Collections.singletonMap(case.id, next)
        else java.util.LinkedHashMap(prev).also { it[case.id] = next }

        val service = inferenceServiceConnection.serviceState.value?.service
        // first() suspends until the settings flow emits. The config may still be null, which is
        // checked below.
        val config = settingsViewModel.inferenceConfig.first()
        // Active locale; picks the locale-specific system prompt.
        val locale = settingsViewModel.locale.first()

        // Both values are checked before any timing starts, so these errors carry no timing or
        // token fields.
        if (service == null || config == null) {
            updateResult(case.id) {
                it.copy(status = EvalStatus.ERROR, errorMessage = "Service not connected or config not ready")
            }
            _running.value = null
            return
        }
        if (!service.isModelLoaded.value) {
            updateResult(case.id) { it.copy(status = EvalStatus.ERROR, errorMessage = "Model not loaded — load it from Settings first") }
            _running.value = null
            return
        }

        // Drop any active generation before the eval's own run.
        service.cancelActiveGeneration()

        // System prompt + the user text as a single user message.
        val systemPrompt = loadSystemPrompt(case.taskPhrasing, locale)
        val prompt = buildEvalPrompt(systemPrompt, case.prompt)
        // The clock starts after the asset reads and prompt assembly, so TTFT and total time cover
        // only the generateStreaming call.
        val startNs = System.nanoTime()
        var firstTokenMs: Long? = null
        var streamedTokens = 0
        val textBuf = StringBuilder()
        // Starting at zero means the first throttle check compares against zero rather than
        // against a previous update.
        var lastUiUpdateNs = 0L

        // The outer Result catches anything generateStreaming throws, except a cancellation, which
        // leaves the CANCELLED status cancel() wrote. The inner Result is the outcome the service
        // reports itself.
        val finalResultOrError: Result<Result<String>> = runCatching {
            service.generateStreaming(prompt, config) { partial ->
                if (firstTokenMs == null) {
                    // TTFT truncates to whole milliseconds. For example, 1_234_567_890 ns after
                    // the start gives 1234 ms.
                    firstTokenMs = (System.nanoTime() - startNs) / 1_000_000L
                }
                // Counts callbacks, not model tokens: each partial string adds one. The count is
                // therefore used only when perf stats give no positive generation count.
                streamedTokens++
                textBuf.append(partial)
                val now = System.nanoTime()
                // With callbacks about 20 ms apart, roughly every third one publishes. Text
                // between updates stays in textBuf and shows up at the next update or in the final
                // write.
                if (now - lastUiUpdateNs >= UI_UPDATE_INTERVAL_NS) {
                    lastUiUpdateNs = now
                    updateResult(case.id) {
                        it.copy(
                            timeToFirstTokenMs = firstTokenMs,
                            tokenCount = streamedTokens,
                            rawText = textBuf.toString()
                        )
                    }
                }
            }
        }.onFailure { if (it is CancellationException) throw it }
        // Taken after generateStreaming returns or throws, so it includes prefill and the time to
        // the first token.
        val totalMs = (System.nanoTime() - startNs) / 1_000_000L

        // Stats are read only when the session pointer is not -1 and access is granted. Any native
        // exception becomes null, and the values computed locally are used instead.
        val perfStatsSnapshot: LlamaJNI.PerfStats? = if (
            service.sessionPtr != -1L && service.hasPerformanceStatsAccess.value
        ) {
            runCatching { LlamaJNI.perfStats(service.sessionPtr) }.getOrNull()
        } else null
        // A generation count of zero or less from perf stats is ignored. For example,
        // generationTokens = 0 with 42 callbacks reports 42.
        val effectiveTokenCount = perfStatsSnapshot?.generationTokens?.takeIf { it > 0 } ?: streamedTokens
        val tokensPerSec = perfStatsSnapshot?.generationTokensPerSecond
            ?: run {
                // Worked example: totalMs = 5000, firstTokenMs = 1000 and 80 tokens give 80 * 1000
                // / 4000 = 20.0 tok/s. With no first token the whole run time is used. The floor
                // of 1 ms avoids dividing by zero.
                val genTimeMs = (totalMs - (firstTokenMs ?: 0L)).coerceAtLeast(1L)
                if (effectiveTokenCount > 0) effectiveTokenCount * 1000.0 / genTimeMs else null
            }

        // The outer fold separates an exception thrown by the call. The inner fold separates a
        // failure the service reported as its own Result.
        finalResultOrError.fold(
            onSuccess = { generated ->
                generated.fold(
                    onSuccess = { text ->
                        // Prefer the returned text; fall back to the streamed buffer when it is empty.
                        val finalText = text.ifEmpty { textBuf.toString() }
                        // Detect the language the model *actually* replied in. Only for catalog
                        // entries that declare an expectedLanguage.
                        val detected = case.expectedLanguage?.let { LanguageDetector.detectLanguage(finalText) }
                        val matched = detected?.let {
                            // "und" is "undetermined", not a match — score it as mismatch on purpose.
                            it != "und" && it == case.expectedLanguage
                        }
                        updateResult(case.id) {
                            // The final write replaces the throttled streaming values. Whatever
                            // the last throttled update skipped is recovered here.
                            it.copy(
                                status = EvalStatus.DONE,
                                timeToFirstTokenMs = firstTokenMs,
                                totalTimeMs = totalMs,
                                tokenCount = effectiveTokenCount,
                                tokensPerSecond = tokensPerSec,
                                rawText = finalText,
                                detectedLanguage = detected,
                                languageMatch = matched,
                                promptTokensActual = perfStatsSnapshot?.promptTokens,
                                promptMsActual = perfStatsSnapshot?.promptMs
                            )
                        }
                    },
                    onFailure = { throwable ->
                        updateResult(case.id) {
                            // A failure reported by the service keeps the TTFT left by the
                            // streaming updates. No tokens-per-second value is stored for it.
                            it.copy(
                                status = EvalStatus.ERROR,
                                totalTimeMs = totalMs,
                                tokenCount = effectiveTokenCount,
                                errorMessage = throwable.message ?: throwable.javaClass.simpleName,
                                // Keep partial text and timing from the failed run.
                                rawText = textBuf.toString()
                            )
                        }
                    }
                )
            },
            onFailure = { throwable ->
                Log.e(TAG, "Eval generate threw", throwable)
                updateResult(case.id) {
                    // A thrown exception is logged and then recorded the same way as a reported
                    // failure.
                    it.copy(
                        status = EvalStatus.ERROR,
                        totalTimeMs = totalMs,
                        tokenCount = effectiveTokenCount,
                        errorMessage = throwable.message ?: throwable.javaClass.simpleName,
                        // Keep partial text and timing from the failed run.
                        rawText = textBuf.toString()
                    )
                }
            }
        )

        // Reached on every path except a rethrown cancellation. That path leaves cancel() to clear
        // the flag.
        _running.value = null
    }

    /** Wrap [userText] as a single user turn under [systemPrompt]. */
    private fun buildEvalPrompt(systemPrompt: String, userText: String): String =
        PromptTemplate.build(
            systemPrompt,
            listOf(ChatMessage(sender = "user", text = userText))
        )

    /**
     * Fall-back chain: locale-specific `*_system_<locale>.txt`, then `*_<locale>.txt`, then English,
     * then a short in-code default.
     */
    private fun loadSystemPrompt(task: EvalTask, locale: String?): String {
        // Task entries, in declaration order, map onto the asset file prefixes.
        val promptFileName = when (task.ordinal) {
            0 -> "water_hygiene"
            1 -> "translation"
            2 -> "forms"
            3 -> "general_chat"
            else -> throw NoWhenBranchMatchedException()
        }
        // Only the first two characters are kept. For example, "fr-FR" and "fr_FR" both become
        // "fr", and a null locale becomes "en".
        val lang = locale?.take(2) ?: "en"

        // Returns null when the asset is missing, when reading fails, or when the content is
        // blank. A blank file therefore falls through to the next candidate.
        fun readAsset(path: String): String? = runCatching {
            context.assets.open(path).bufferedReader().use { it.readText() }
        }.getOrNull()?.takeIf { it.isNotBlank() }

        // For the forms task with locale "fr", the candidates are forms_system_fr.txt,
        // forms_fr.txt, forms_system_en.txt and forms_en.txt, in that order, and then the built-in
        // text.
        return readAsset("prompts/${promptFileName}_system_$lang.txt")
            ?: readAsset("prompts/${promptFileName}_$lang.txt")
            ?: readAsset("prompts/${promptFileName}_system_en.txt")
            ?: readAsset("prompts/${promptFileName}_en.txt")
            ?: defaultPrompt(promptFileName)
    }

    /**
     * Keyed by the asset prefix. general_chat has no branch of its own and takes the else text.
     */
    private fun defaultPrompt(category: String): String = when (category) {
        "water_hygiene" -> "You are a practical daily-living assistant focused on clean and safe drinking water, hygiene, sanitation, nutrition, and food safety. Give simple, actionable everyday tips. You are NOT a medical service: do not diagnose, interpret symptoms, or give treatment, first-aid, pregnancy, or medication guidance. If a question is about illness, injury, symptoms, pregnancy, or medicines, briefly suggest contacting a local health worker or clinic instead of answering."
        "translation" -> "You are a translation assistant. Translate between languages accurately while preserving meaning and context."
        "forms" -> "You are a form assistance helper. Help users fill out forms accurately and understand form requirements."
        else -> "You are a helpful assistant. Provide accurate and helpful responses."
    }

    /** Update the result entry for [promptId] via [update], avoiding a full map copy when possible. */
    private fun updateResult(promptId: String, update: (EvalResult) -> EvalResult) {
        val prev = _results.value
        // An id with no entry starts from a PENDING default, so an update can create an entry as
        // well as modify one.
        val existing = prev[promptId] ?: EvalResult(promptId = promptId, status = EvalStatus.PENDING)
        val updated = update(existing)
        // Mirrors the initial write in executeSingle: a singleton map when the map is empty,
        // otherwise a fresh copy with the entry replaced.
        _results.value = if (prev.isEmpty()) {
            java.util.Collections.singletonMap(promptId, updated)
        } else {
            java.util.LinkedHashMap(prev).also { it[promptId] = updated }
        }
    }

    /**
     * Build a plaintext report of the current results. Written to `<filesDir>/eval/eval-<timestamp>.txt`.
     */
    fun exportReport(currentConfig: InferenceConfig? = null): File {
        // The stamp has one-second resolution. Two exports within the same second get the same
        // name, and the second one overwrites the first.
        val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        val outDir = File(context.filesDir, "eval").apply { mkdirs() }
        val outFile = File(outDir, "eval-$stamp.txt")
        // Read once, so updates from a run still in progress do not change the report while it is
        // written.
        val snapshot = _results.value

        outFile.bufferedWriter().use { out ->
            out.write("LocalGuide eval report — $stamp\n")
            out.write("Device: ${Build.MANUFACTURER} ${Build.MODEL} (API ${Build.VERSION.SDK_INT})\n")
            if (currentConfig != null) {
                out.write(
                    "Config: ctx=${currentConfig.contextLength}, gen=${currentConfig.maxTokens}, " +
                        "batch=${currentConfig.batchSize}, threads=${currentConfig.threadCountGeneration}/" +
                        "${currentConfig.threadCountPrefill} (gen/prefill), temp=${currentConfig.temperature}, " +
                        "minP=${currentConfig.minP}, repPen=${currentConfig.repetitionPenalty}\n"
                )
            }
            // The count includes running, errored and cancelled entries, not only completed ones.
            out.write("Prompts run: ${snapshot.size} / ${PROMPT_CATALOG.size}\n\n")

            // Speed summary over the completed prompts.
            val statsList = snapshot.values.filter { it.status == EvalStatus.DONE }
            if (statsList.isNotEmpty()) {
                out.write("--- SPEED ---\n")
                // Prefill throughput: the honest aggregate is total-prompt-tokens / total-prefill-ms,
                // not the mean of per-prompt rates. (Generation tok/s stays a median below.)
                val withPrefill = statsList.filter { it.promptTokensActual != null && it.promptMsActual != null }
                if (withPrefill.isNotEmpty()) {
                    // Example: two prompts with 120 and 80 tokens over 400 and 600 ms give 200 *
                    // 1000 / 1000 = 200.0 tok/s.
                    val pTok = withPrefill.sumOf { it.promptTokensActual ?: 0 }
                    val pMs = withPrefill.sumOf { it.promptMsActual ?: 0L }
                    if (pMs > 0) {
                        val pTps = pTok * 1000.0 / pMs
                        out.write(
                            String.format(
                                Locale.US,
                                "Prefill:    %.1f tok/s  (%d tokens over %d ms, %d prompts)\n",
                                pTps, pTok, pMs, withPrefill.size
                            )
                        )
                    }
                }
                val tpsList = statsList.mapNotNull { it.tokensPerSecond }
                if (tpsList.isNotEmpty()) {
                    val sorted = tpsList.sorted()
                    // For an even count this takes the upper middle value. For example, [10, 12,
                    // 15, 20] gives index 2, which is 15.
                    val median = sorted[sorted.size / 2]
                    out.write(
                        String.format(
                            Locale.US,
                            "Generation: %.2f tok/s  (median of %d prompts)\n",
                            median, tpsList.size
                        )
                    )
                }
                // Prompts that never produced a token have no TTFT and drop out of both the median
                // and the worst case.
                val ttftList = statsList.mapNotNull { it.timeToFirstTokenMs }
                if (ttftList.isNotEmpty()) {
                    val sorted = ttftList.sorted()
                    val median = sorted[sorted.size / 2]
                    out.write(
                        String.format(
                            Locale.US,
                            "TTFT:       %d ms median, %d ms worst  (cold cache, every prompt)\n",
                            median, ttftList.max()
                        )
                    )
                }
                out.write("\n")
            }

            // Language-match summary — one line per language, plus a total. This is the binary
            // "did it reply in the right language" check; coherence is still judged by eye.
            val langCases = LANGUAGE_MATCH_CASES.mapNotNull { c ->
                snapshot[c.id]?.takeIf { it.status == EvalStatus.DONE }?.let { c to it }
            }
            if (langCases.isNotEmpty()) {
                out.write("--- LANGUAGE MATCH (replied in the language it was asked in) ---\n")
                // Languages come in the order of EXPANSION_LANGUAGES. A case whose expected
                // language is missing from that list counts toward TOTAL but gets no per-language
                // line.
                for (lang in EXPANSION_LANGUAGES) {
                    val group = langCases.filter { it.first.expectedLanguage == lang }
                    if (group.isEmpty()) continue
                    val matched = group.count { it.second.languageMatch == true }
                    // A null languageMatch counts as a miss. When nothing was detected, it is
                    // shown as "?".
                    val misses = group.filter { it.second.languageMatch != true }
                        .joinToString(", ") { (c, r) -> "${c.id}->${r.detectedLanguage ?: "?"}" }
                    val line = "  $lang: $matched/${group.size}"
                    out.write(if (misses.isEmpty()) "$line\n" else "$line   mismatches: $misses\n")
                }
                val total = langCases.count { it.second.languageMatch == true }
                out.write("  TOTAL: $total/${langCases.size}\n")
                out.write(
                    "\nNote: this measures language only. Coherence and factual quality still\n" +
                        "need a human who reads the language — a fluent-sounding wrong answer\n" +
                        "scores as a match here.\n\n"
                )
            }

            // Details follow catalog order and skip prompts with no result. Map entries whose id
            // is not in the catalog are not printed.
            for (case in PROMPT_CATALOG) {
                val r = snapshot[case.id] ?: continue
                out.write("======================================================================\n")
                out.write("[${case.id}] ${case.category}\n")
                out.write("Task: ${case.taskPhrasing}\n")
                out.write("Status: ${r.status}\n")
                // The per-prompt tok/s is formatted with the device's default locale, unlike the
                // summary lines, which fix Locale.US.
                out.write("First token: ${r.timeToFirstTokenMs ?: "-"} ms | Total: ${r.totalTimeMs ?: "-"} ms | Tokens: ${r.tokenCount} | Tok/s: ${r.tokensPerSecond?.let { String.format("%.2f", it) } ?: "-"}\n")
                if (case.expectedSubstring != null) {
                    out.write("Expected: ${case.expectedSubstring}\n")
                }
                if (case.expectedLanguage != null) {
                    // A null match means the case was never scored, for example because the run
                    // errored before detection.
                    val verdict = when (r.languageMatch) {
                        true -> "MATCH"
                        false -> "MISMATCH"
                        null -> "not scored"
                    }
                    out.write("Language: expected=${case.expectedLanguage} detected=${r.detectedLanguage ?: "-"} -> $verdict\n")
                }
                out.write("\n--- PROMPT ---\n")
                out.write(case.prompt)
                out.write("\n\n--- OUTPUT ---\n")
                out.write(r.rawText)
                if (r.errorMessage != null) {
                    out.write("\n\n--- ERROR ---\n")
                    out.write(r.errorMessage)
                }
                out.write("\n\n")
            }
        }
        // The file is returned so the caller can share or open it.
        return outFile
    }
}
