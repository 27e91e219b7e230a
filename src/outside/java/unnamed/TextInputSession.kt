/*
 * Starts a text input session from a node, returning early when the node is unattached or kn0.z
 * finds a non-null value for defaultSession.
 */
package unnamed

val defaultSession = s50(sv0(12), 1)

suspend fun NodeOwner.establishSession(block: TextInputSession) {
    if (!modifierNode.isAttached) {
        el1.c("establishTextInputSession called from an unattached node")
        return
    }
    val owner = kn0.F(this)
    val node = kn0.E(this).E as td1
    if (kn0.z(node, defaultSession) != null) {
        af.v()
        return
    }
    startSession(owner, block)
}

/**
 * The Nothing return type means the call never completes normally.
 */
suspend fun startSession(owner: hb1, session: (Any?, Any?) -> Any?): Nothing =
    (owner as g5).I(session)
