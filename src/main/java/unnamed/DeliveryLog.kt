package unnamed

import android.util.Log

/** The recent model-delivery events, oldest first, for the diagnostics report. */
class DeliveryLog {
    private val lines = ArrayDeque<String>()

    @Synchronized
    fun append(line: String) {
        Log.i("DeliveryLog", line)
        if (lines.size == MAX_LINES) lines.removeFirst()
        lines.addLast(line)
    }

    @Synchronized
    fun lines(): List<String> = lines.toList()

    private companion object {
        const val MAX_LINES = 200
    }
}
