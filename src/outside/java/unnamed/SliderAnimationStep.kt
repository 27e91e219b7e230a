package unnamed

class SliderAnimationStep(
    private val owner: SliderOwner,
    private val value: Float,
    private val onDone: QuestionOkCallback,
    private val holder: FloatHolder,
    private val spring: DecaySpec,
) : suspend (SliderScope, SliderPosition, Any?) -> Unit {

    /**
     * Returns without moving when anchors(target) is NaN or the start already equals it. A NaN
     * current slider value is treated as 0.
     */
    override suspend fun invoke(scope: SliderScope, anchors: SliderPosition, target: Any?) {
        val targetPx = anchors(target)
        if (targetPx.isNaN()) return
        val start = if (owner.sliderValue.current().isNaN()) 0f else owner.sliderValue.current()
        val current = FloatHolder()
        current.value = start
        if (current.value == targetPx) return

        // True when value points away from the target. For example, start 10, target 50 and value
        // -3 give 40 * -3 < 0.
        val prefixIsLess = (targetPx - current.value) * value < 0f
        val initEnabled = value != 0f

        // A zero or opposing value skips the decay animation: the slider steps directly and holder
        // is reset to 0.
        if (!initEnabled || prefixIsLess) {
            SliderStepper.step(owner, value, scope, anchors, target, onDone)
            holder.value = 0f
            return
        }

        val produced = DecayMath.targetValue(spring, current.value, value)
        // Decay runs only if its predicted end reaches or passes targetPx in the direction of
        // value. Otherwise the slider steps.
        val crossesTarget = if (value > 0) produced >= targetPx else produced <= targetPx
        if (crossesTarget) {
            SpringAnimator.animate(
                CoroutineAwaits.stateOf(current.value, value, 28),
                spring,
                false,
                SliderAnimationOnFrameComposed(targetPx, current, scope, holder, 2)
            )
        } else {
            SliderStepper.step(owner, value, scope, anchors, target, onDone)
            holder.value = 0f
        }
    }
}
