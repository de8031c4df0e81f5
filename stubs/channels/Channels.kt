// Replacement for the Flutter embedding's messenger, event sink and stream handler types (outside code, not served).
package channels

import messaging.EventChannelBridge
import java.nio.ByteBuffer

interface Messenger {
    fun send(channel: String, message: ByteBuffer?, reply: m5.e_2?)

    fun setMessageHandler(channel: String, handler: v5.c_2?)
}

interface EventStreamListener {
    fun onListen(sink: EventSinkProxy)

    fun onCancel()
}

// Sends only while it is the bridge's active sink.
class EventSinkProxy(@JvmField val bridge: EventChannelBridge) {
    fun success(event: Any?) {
        if (bridge.sink === this) bridge.messenger.send(bridge.name, v5.s_2.a.encodeSuccess(event), null)
    }
}
