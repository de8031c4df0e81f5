// Replacement for the pending key-event reply (outside code).
package keys

// Active until answered; the answer (handled or not) is kept in payload.
class PendingReply {
    @JvmField var active = true
    @JvmField var payload: Any? = null

    fun complete(handled: Boolean) {
        check(active) { "Reply already completed" }
        active = false
        payload = handled
    }
}
