/*
 * Animates one of the state's two animatables toward value, and kind selects which one.
 */
package unnamed

class FloatValueUpdate(
    private val state: AnimatableFloat,
    private val value: Float,
    private val kind: Byte,
) {
    suspend fun update() {
        val animatable =
            (if (kind.toInt() == 0) state.firstAnimatable else state.secondAnimatable) ?: return
        val animationSpec = if (state.isBounded) t02.f else state.animationSpec
        da.a(animatable, value, animationSpec)
    }
}
