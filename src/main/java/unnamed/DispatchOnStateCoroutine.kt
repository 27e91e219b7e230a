package unnamed

class DispatchOnStateCoroutine(
    private val stage: Byte,
    private val machine: Machine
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
                machine.animateTo(StateKind.Open, machine.animationSpec)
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
