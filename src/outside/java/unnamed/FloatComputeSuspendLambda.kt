/*
 * Animates the owner's drag offset from its current value, or from 0 when that is NaN, to the
 * layout's position for the request; a NaN target position skips the animation entirely.
 */
package unnamed

class FloatComputeSuspendLambda(
    private val owner: AnchoredDragOwner,
    private val startValue: Float,
    private val animationSpec: AnimationSettings,
) {
    suspend fun invoke(sessionKey: DragSession, measurer: AnchorLayout, request: AnchorTarget) {
        val nextValue = measurer.positionOf(request)
        if (!nextValue.isNaN()) {
            val coordinator = FloatHolder()
            val startVal = if (owner.state.offset.floatValue().isNaN()) 0f else owner.state.offset.floatValue()
            coordinator.value = startVal
            val callback = DragToCallback(sessionKey, coordinator, 1)
            FloatAnimations.animate(startVal, nextValue, startValue, animationSpec, callback)
        }
    }
}
