package unnamed

import androidx.compose.material3.DrawerState

class DispatchOnStateCoroutine(
    private val stage: Byte,
    private val machine: DrawerState
) {
    // The stage selects which transition this coroutine runs.
    suspend fun run() {
        // Only stage 2 opens; every other value, including unknown ones, closes.
        when (stage.toInt()) {
            0 -> {
                machine.close()
            }
            1 -> {
                machine.close()
            }
            2 -> {
                machine.open()
            }
            3 -> {
                machine.close()
            }
            else -> {
                machine.close()
            }
        }
    }
}
