/*
 * Runs a drawer transition on a Compose DrawerState chosen by the stage byte: only stage 2 opens
 * the drawer, and every other value closes it.
 */
package unnamed

import androidx.compose.material3.DrawerState

class DispatchOnStateCoroutine(
    private val stage: Byte,
    private val drawerState: DrawerState
) {
    // The stage selects which transition this coroutine runs.
    suspend fun run() {
        // toInt keeps the sign, so a negative byte lands in the else branch and closes the drawer.
        when (stage.toInt()) {
            0 -> {
                drawerState.close()
            }
            1 -> {
                drawerState.close()
            }
            2 -> {
                drawerState.open()
            }
            3 -> {
                drawerState.close()
            }
            else -> {
                drawerState.close()
            }
        }
    }
}
