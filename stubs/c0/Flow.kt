// Replacement for the dispatcher holder and a coroutine frame (outside code, not served).
package c0

import app.adapter.SessionHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation

class o_2(@JvmField val d: CoroutineDispatcher)

// The frame of SessionHolder.drainQueue.
class l_2(@JvmField val holder: SessionHolder, completion: Continuation<Any?>?) : n6.c_2(completion) {
    @JvmField
    var c0 = 0

    @JvmField
    var Z = 0

    @JvmField
    var a0_3: Any? = null

    override fun k(result: Any?): Any? {
        a0_3 = result
        c0 = c0 or Int.MIN_VALUE
        return SessionHolder.drainQueue(holder, this)
    }
}
