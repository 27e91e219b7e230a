/*
 * Chooses one of three coroutine bodies by variant: seeking, animating, or a per-frame loop. Each
 * branch casts receiver and payload to the types that branch needs, so the caller must pair
 * variant, receiver and payload correctly; a mismatched pairing throws ClassCastException. ratio
 * serves as the seek or animation target in the first two branches and is unused in the frame
 * loop.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Three coroutine bodies sharing one class, selected by [variant].
 */
class MultiStageCoroutine(
    private val variant: Byte,
    private val ratio: Float,
    private val receiver: Any?,
    private val payload: Any?,
) {
    suspend fun run() {
        when (variant.toInt()) {

            // Seek to the second-to-last entry when more than one entry is present.
            0 -> {
                val state = payload as ObservedState<List<StackEntry>>
                if (state.value.size > 1) {
                    // The size > 1 guard keeps this index at zero or above. For example, with
                    // three entries it picks index 1.
                    val previousEntry = state.value[state.value.size - 2]
                    val seekable = receiver as SeekableState
                    seekable.seekTo(ratio, previousEntry)
                }
            }

            // Animate to the ratio with the given spec.
            1 -> {
                val animator = (receiver as AnimationHolder).animatable as FloatAnimator
                FloatAnimator.animateTo(animator, ratio, payload as MotionSpec)
            }

            // Run one frame step per frame while the scope is active.
            else -> {
                val frameState = payload as FrameState
                val producer = receiver as CoroutineScope
                // The scale is read once before the loop, so the loop never sees a later change to
                // it.
                val durationScale = durationScaleOf(producer.coroutineContext)
                // The loop ends only when the producer scope stops being active, and each pass
                // suspends until the next frame.
                while (producer.isActive) {
                    val frameStep = FrameStep(frameState, durationScale)
                    // The frame clock comes from the context of the coroutine running run(), not
                    // from producer's context.
                    frameClockOf(coroutineContext).awaitFrame(frameStep)
                }
            }

        }
    }
}
