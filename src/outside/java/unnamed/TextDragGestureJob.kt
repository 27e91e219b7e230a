/*
 * Hands source and target to one of three runners chosen by kind: 0 collects through FlowDispatch,
 * 1 runs FlowRunner with a PipelineContinuation over target, and any other value runs FlowRunner
 * with a CallbackBlock of wrapped callbacks and actions built around target.
 */
package unnamed

class TextDragGestureJob(
    private val source: SyncSource,
    private val target: Dispatcher,
    private val kind: Byte,
) {
    suspend fun run() {
        // Kind is widened to Int, so negative bytes also fall into the else branch.
        when (kind.toInt()) {
            0 -> FlowDispatch.collectOn(source, target)
            1 -> FlowRunner.runWith(source, PipelineContinuation(target, null))
            else -> {
                val targetCallback = TargetCallback(target, 0)
                val firstAction = TargetAction(target, 0)
                val secondAction = TargetAction(target, 1)
                val targetHandler = TargetHandler(target, 17)
                val defaultValue = CallbackDefaults.value
                val wrappedCallback = WrappedCallback(targetCallback, 4)
                val wrappedAction = WrappedAction(firstAction, 17)
                val defaultCallback = DefaultCallback(16)
                FlowRunner.runWith(
                    source,
                    CallbackBlock(defaultCallback, wrappedCallback, targetHandler, secondAction, wrappedAction, null)
                )
            }
        }
    }
}
