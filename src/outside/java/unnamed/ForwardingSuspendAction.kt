/*
 * Builds an event handler that ignores its argument and dispatches a ScopedAction of the owner,
 * the receiving EventScope and 2.
 */
package unnamed

internal fun forwardingAction(
    dispatcher: suspend (ScopedAction) -> Unit,
    owner: EventOwner,
): suspend EventScope.(EventArgument) -> Unit = {
    dispatcher(ScopedAction(owner, this, 2))
}
