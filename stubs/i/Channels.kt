// Stand-in for the Flutter engine's binary messenger (outside code, not served): routes messages in-process.
package i

import android.util.Log
import channels.Messenger
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

// A message goes to the handler registered under its channel on the peer (the other side), or on this one without a peer.
class j_2 : Messenger {
    @JvmField val handlers = ConcurrentHashMap<String, v5.c_2>()
    @JvmField var peer: j_2? = null

    override fun setMessageHandler(channel: String, handler: v5.c_2?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun send(channel: String, message: ByteBuffer?, reply: m5.e_2?) {
        val done = AtomicBoolean()
        val once = m5.e_2 {
            check(!done.getAndSet(true)) { "Reply already submitted" }
            reply?.a(it)
        }
        val handler = (peer ?: this).handlers[channel]
        if (handler == null) {
            once.a(null)
            return
        }
        try {
            // The handler runs on the sender's thread before send returns, whereas the engine
            // delivers messages asynchronously.
            handler.n(message, once)
        } catch (e: Exception) {
            Log.e("Messenger", "Uncaught exception in message handler on $channel", e)
            if (!done.get()) once.a(null)
        }
    }
}
