/*
 * Flings in nested-scroll order: pre-fling, this node's animation, then post-fling.
 */
package unnamed

suspend fun ScrollingLogic.performFling(
    initialVelocity: Velocity,
): Velocity {
    val available = Velocity.d(initialVelocity.a, nestedScrollDispatcher.dispatchPreFling(initialVelocity.a).a)
    val velocityLeft = doFlingAnimation(available)
    val consumed = Velocity.d(available, velocityLeft.a)
    // Post-fling gets the consumed value and the velocity the animation left.
    val consumedPost = nestedScrollDispatcher.dispatchPostFling(consumed, velocityLeft.a).a
    val end = Velocity.d(consumed, consumedPost)

    return Velocity(end)
}
