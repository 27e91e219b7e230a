/*
 * Runs the scroller's resolved fling behavior from the initial velocity and stores the velocity
 * that is left over in velocityRef.
 */
package unnamed

class ScrollFlingAction(
    private val scroller: FlingNode,
    private val velocityRef: ValueHolder,
    private val initialVelocity: Float
) {
    suspend fun invoke(scope: Frame, fling: Curve) {
        val ctx = FlingStep(scroller, scope, 0)
        val behavior = scroller.resolvedFlingBehavior
        var velocityLeft = behavior.fling(ctx, initialVelocity)
        velocityRef.value = velocityLeft
    }
}
