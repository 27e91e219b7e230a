/*
 * Puts the device in a tier from its total RAM and a native library probe. It also gathers
 * available memory, peak CPU frequency, core count and a thread-count hint into DeviceTierInfo.
 * detect runs on the Default dispatcher and moves to IO for the first sysfs read. A failed or
 * throwing probe forces TIER_0.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.briviza.localguide.native_.LlamaJNI

class DeviceTierDetector(private val context: Context) {

    suspend fun detect(): DeviceTierInfo =
        withContext(Dispatchers.Default) {
            val memoryInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .getMemoryInfo(memoryInfo)

            // Integer division gives whole MiB and drops the rest, so 3,900,000,000 bytes gives
            // 3719.
            val totalMemMb = memoryInfo.totalMem / (1024 * 1024)
            val availMemMb = memoryInfo.availMem / (1024 * 1024)

            val maxFreqGhz =
                withContext(Dispatchers.IO) {
                    val cpuCount = Runtime.getRuntime().availableProcessors()
                    val freqs = (0 until cpuCount).mapNotNull { i ->
                        runCatching {
                            File("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
                                .readText()
                                .trim()
                                .toLong()
                        }.getOrNull()
                    }
                    // cpuinfo_max_freq is in kHz, so a maximum of 2,841,600 gives about 2.84 GHz.
                    // Cores whose file is missing or not a number are dropped, and if none can be
                    // read the result is 0.
                    if (freqs.isEmpty()) 0f
                    else (freqs.max() / 1_000_000f)
                }

            val availableProcessors = Runtime.getRuntime().availableProcessors()
            val cpuMaxFreqs = (0 until availableProcessors).mapNotNull { i ->
                runCatching {
                    File("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
                        .readText()
                        .trim()
                        .toLong()
                }.getOrNull()
            }
            // Stays 2 when no core's maximum frequency could be read.
            var probeThreadHint = 2
            if (cpuMaxFreqs.isNotEmpty()) {
                // Cores faster than the slowest ones; all cores when every core has the same max frequency
                val minFreq = cpuMaxFreqs.min()
                val fastCores = cpuMaxFreqs.count { it > minFreq }
                // For maxima of 1.8 GHz ×4, 2.4 GHz ×3 and 3.0 GHz ×1 the minimum is 1.8, so
                // fastCores is 4 and the hint is 4. The result is kept between 1 and the processor
                // count.
                probeThreadHint = (if (fastCores == 0) cpuMaxFreqs.size else fastCores)
                    .coerceIn(1, maxOf(1, availableProcessors))
            }

            val probeOk =
                try {
                    if (!LlamaJNI.probeNative()) {
                        android.util.Log.e("DeviceTierDetector", "Native probe failed; CPU may be unsupported")
                        false
                    } else {
                        // A successful probe only counts with at least 2048 MiB of total memory.
                        totalMemMb >= 2048
                    }
                } catch (t: Throwable) {
                    android.util.Log.e("DeviceTierDetector", "Native probe threw exception", t)
                    false
                }

            val tier =
                when {
                    // Branch order matters: exactly 2048 MiB gives TIER_0 even when probeOk is
                    // true. With the probe passing, 3000 MiB gives TIER_1 and 4096 MiB gives
                    // TIER_2.
                    totalMemMb <= 2048 || !probeOk -> DeviceTier.TIER_0
                    totalMemMb <= 3072 -> DeviceTier.TIER_1
                    else -> DeviceTier.TIER_2
                }

            DeviceTierInfo(tier, totalMemMb, availMemMb, maxFreqGhz, availableProcessors, probeOk, probeThreadHint)
        }
}
