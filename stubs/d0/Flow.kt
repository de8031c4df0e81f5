// Replacement for the queue item and the batch sink (outside code, not served).
package d0

import kotlin.coroutines.Continuation

interface o_2

// Hands the buffer to the send action as one batch, and empties the buffer once it was sent.
class t_2(private val send: suspend (List<Any?>) -> Unit) {
    fun f(list: ArrayDeque<Any?>, frame: Continuation<Any?>): Any? =
        m6.bridge(frame) {
            send(ArrayList(list))
            list.clear()
        }
}
