// Replacement for the dispatcher holder and a coroutine frame (outside code, not served).
package c0

import app.adapter.SessionHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation

class o_2(@JvmField val d: CoroutineDispatcher)

// The frame of SessionHolder.drainQueue.
class l_2(@JvmField val holder: SessionHolder, completion: Continuation<Any?>?) : n6.c_2(completion) {
    @JvmField
    var label = 0

    @JvmField
    var sentSize = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return SessionHolder.drainQueue(holder, this)
    }
}
