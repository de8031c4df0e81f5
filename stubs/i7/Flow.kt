// Replacement for the channel and its failed result (outside code, not served), over kotlinx.coroutines.
package i7

import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.Continuation

class h(capacity: Int) {
    private val ch = Channel<Any?>(capacity)

    fun A(frame: Continuation<Any?>): Any? = m6.bridge(frame) { ch.receive() }

    fun C(): Any? = ch.tryReceive().let { if (it.isSuccess) it.getOrNull() else n_2(it.exceptionOrNull()) }

    // Closes with the cause (cancel also drops what is buffered); true if this call closed it.
    fun h(cancel: Boolean, cause: Throwable?): Boolean = ch.close(cause).also { if (cancel) ch.cancel() }

    fun k(item: Any?): Any? = ch.trySend(item).let { if (it.isSuccess) Unit else n_2(it.exceptionOrNull()) }
}

class n_2(@JvmField val a: Throwable?)

object o_2 {
    @JvmStatic
    fun a(r: Any?) {
        if (r is n_2) throw r.a ?: IllegalStateException("Failed channel result")
    }
}
