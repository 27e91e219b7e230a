/*
 * Acts on the sign of threshold: a positive value calls update with the controller's current
 * value; zero, with a listener set, starts a ControllerTask in the controller's scope unless
 * pending and current both already equal target. Negative or NaN thresholds do nothing.
 */
package unnamed

class ThresholdSyncJob(
    private val threshold: Float,
    private val controller: ThresholdSyncController,
    private val target: SyncTarget,
) {
    suspend fun run() {
        if (threshold > 0) {
            controller.update(threshold, controller.currentValue.value)
        }
        if (threshold == 0f) {
            val listener = controller.listener
            if (listener != null) {
                val pendingObj = controller.pendingValue.value
                val targetObj = target
                if (pendingObj != targetObj || (controller.currentValue.value != targetObj)) {
                    ScopeRunner.runIn(controller.scope, ControllerTask(controller, targetObj, listener, null, 1))
                }
            }
        }
    }
}
