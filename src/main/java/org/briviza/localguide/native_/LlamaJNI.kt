/*
 * Exposes a native inference library to Kotlin through JNI and turns its raw results into Kotlin
 * types. The library is loaded once, when the object is first touched. Every call after loadModel
 * passes the returned Long handle back in. getPerfStats' array is unpacked into PerfStats, and
 * lastStopReason's integer is mapped to a StopReason.
 */
package org.briviza.localguide.native_

object LlamaJNI {
    init {
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found, and since
        // this runs in the object initializer, that error surfaces on the first use of any member.
        System.loadLibrary("llama-jni")
    }

    external fun loadModel(path: String, useMmap: Boolean, contextLength: Int, threads: Int, gpuLayers: Int): Long
    external fun unloadModel(handle: Long)
    external fun generate(handle: Long, prompt: String, template: String, callback: (String) -> Unit): String
    external fun cancelGeneration(handle: Long)
    external fun setContextLength(handle: Long, length: Int)
    external fun clearKVCache(handle: Long)
    external fun probeNative(): Boolean
    external fun tokenize(handle: Long, text: String): IntArray?
    external fun decode(handle: Long, tokens: IntArray): String?
    external fun contextSize(handle: Long): Int
    /** Ordinal of StopReason. */
    external fun lastStopReason(handle: Long): Int
    /**
     * Per-call perf stats. Index 6 is zero while no measurement has been
     * recorded yet; [perfStats] returns null in that case.
     */
    external fun getPerfStats(handle: Long): LongArray?

    data class PerfStats(
        val promptMs: Long,
        val promptTokens: Int,
        val generationMs: Long,
        val generationTokens: Int,
        val loadMs: Long,
        val graphsReused: Int,
    ) {
        // Rates are null when either the count or the time is zero, which avoids dividing by zero;
        // for example, 50 tokens in 250 ms gives 50 * 1000.0 / 250 = 200.0 tokens per second.
        val promptTokensPerSecond: Double?
            get() = if (promptTokens > 0 && promptMs > 0) promptTokens * 1000.0 / promptMs else null
        val generationTokensPerSecond: Double?
            get() = if (generationTokens > 0 && generationMs > 0) generationTokens * 1000.0 / generationMs else null
    }

    fun perfStats(handle: Long): PerfStats? {
        val arr = getPerfStats(handle) ?: return null
        // The size check keeps arr[6] in bounds, and a zero at index 6 means nothing has been
        // measured yet.
        if (arr.size < 7 || arr[6] == 0L) return null
        return PerfStats(
            promptMs = arr[0],
            promptTokens = arr[1].toInt(),
            generationMs = arr[2],
            generationTokens = arr[3].toInt(),
            loadMs = arr[4],
            graphsReused = arr[5].toInt(),
        )
    }

    enum class StopReason {
        UNKNOWN,
        END_OF_GENERATION,
        MAX_TOKENS,
        CANCELLED,
        ERROR,
        CONTEXT_OVERFLOW;

        companion object {
            /**
             * Maps by declaration order, so reordering or inserting entries changes which native
             * code means what; negative or too-large codes become UNKNOWN.
             */
            fun fromCode(code: Int): StopReason =
                entries.getOrElse(code) { UNKNOWN }
        }
    }

    fun lastStopReasonOf(handle: Long): StopReason =
        StopReason.fromCode(lastStopReason(handle))
}
