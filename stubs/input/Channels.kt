// Replacement for the key responder type (outside code).
package input

import android.view.KeyEvent
import keys.PendingReply

interface KeyResponder {
    fun handleKeyEvent(event: KeyEvent, reply: PendingReply)
}
