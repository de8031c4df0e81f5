// Replacement for the Flutter embedding's reply sink and event channel (outside code, not served).
package messaging

import app.camera.bridge.PluginHandler
import channels.EventSinkProxy
import channels.EventStreamListener
import channels.Messenger
import java.nio.ByteBuffer

fun interface ReplySink {
    fun send(reply: ByteBuffer?)
}

// The Dart side's "listen" and "cancel" calls arrive in the standard method codec; events go back as success envelopes.
class EventChannelBridge(@JvmField val messenger: Messenger, @JvmField val name: String) {
    @JvmField var sink: EventSinkProxy? = null

    fun setHandler(listener: EventStreamListener?) {
        messenger.setMessageHandler(name, listener?.let { l -> v5.c_2 { message, reply -> reply.a(handle(l, v5.s_2.a.d(message!!))) } })
    }

    private fun handle(listener: EventStreamListener, call: PluginHandler): ByteBuffer? {
        val codec = v5.s_2.a
        return when (call.primary) {
            "listen" -> {
                if (sink != null) {
                    sink = null
                    listener.onCancel()
                }
                val next = EventSinkProxy(this)
                sink = next
                try {
                    listener.onListen(next)
                    codec.encodeSuccess(null)
                } catch (e: RuntimeException) {
                    sink = null
                    codec.encodeError("error", e.message, null)
                }
            }
            "cancel" -> if (sink == null) {
                codec.encodeError("error", "No active stream to cancel", null)
            } else {
                sink = null
                // An exception thrown by onCancel escapes here, while Flutter's EventChannel
                // catches it, logs it and replies with an "error" envelope.
                listener.onCancel()
                codec.encodeSuccess(null)
            }
            else -> null
        }
    }
}
