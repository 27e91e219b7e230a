package unnamed

class AnimateToWithDecayStep(
    private val owner: AnchoredDraggableState,
    private val value: Float,
    private val snapAnimationSpec: AnimationSpec,
    private val holder: FloatHolder,
    private val decayAnimationSpec: DecayAnimationSpec,
) : suspend (AnchoredDragScope, DraggableAnchors, Any?) -> Unit {

    /**
     * Returns without moving when anchors(target) is NaN or the start already equals it. A NaN
     * current offset value is treated as 0.
     */
    override suspend fun invoke(scope: AnchoredDragScope, anchors: DraggableAnchors, target: Any?) {
        val targetPx = anchors(target)
        if (targetPx.isNaN()) return
        val start = if (owner.offset.current().isNaN()) 0f else owner.offset.current()
        val current = FloatHolder()
        current.value = start
        if (current.value == targetPx) return

        // True when value points away from the target. For example, start 10, target 50 and value
        // -3 give 40 * -3 < 0.
        val prefixIsLess = (targetPx - current.value) * value < 0f
        val initEnabled = value != 0f

        // A zero or opposing value skips the decay animation: the state steps directly and holder
        // is reset to 0.
        if (!initEnabled || prefixIsLess) {
            AnchoredAnimator.step(owner, value, scope, anchors, target, snapAnimationSpec)
            holder.value = 0f
            return
        }

        val produced = DecayMath.targetValue(decayAnimationSpec, current.value, value)
        // Decay runs only if its predicted end reaches or passes targetPx in the direction of
        // value. Otherwise the state steps.
        val crossesTarget = if (value > 0) produced >= targetPx else produced <= targetPx
        if (crossesTarget) {
            SpringAnimator.animate(
                CoroutineAwaits.stateOf(current.value, value, 28),
                decayAnimationSpec,
                false,
                DecayFrameCallback(targetPx, current, scope, holder, 2)
            )
        } else {
            AnchoredAnimator.step(owner, value, scope, anchors, target, snapAnimationSpec)
            holder.value = 0f
        }
    }
}
