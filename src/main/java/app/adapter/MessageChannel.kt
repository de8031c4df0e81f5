/*
 * Wraps either a named channel on the messenger or a pending reply, and kind decides which of W, Y
 * and Z are read. setHandler registers a PluginHandler built from kind, the handler and this
 * channel; passing null clears the handler for that name. send encodes through the codec in Z and
 * decodes any answer before passing it to the reply. success and error answer the reply object
 * held in Z.
 */
package app.adapter

import app.camera.bridge.PluginHandler
import channels.Messenger

// Kinds: 21 method / 16 basic-message channel (W messenger, Y name, Z codec), 0 scope owner (Y dispatchers, Z job), 2 reply to the b5.i_2 in Z.
class MessageChannel(@JvmField val kind: Int, @JvmField var Y: Any?, @JvmField var Z: Any?) : ChannelHolder() {
    @JvmField
    var W: Any? = null

    /**
     * The primary constructor has already put name in Y and codec in Z, so Z and codec end up
     * holding the same codec object.
     */
    constructor(messenger: Messenger, name: String, codec: Any?, taskQueue: Any?, kind: Int, marker: Boolean) :
        this(kind, name, codec) {
        W = messenger
        this.codec = codec
    }

    fun setHandler(handler: Any?) {
        (W as Messenger).setMessageHandler(Y as String, handler?.let { PluginHandler(kind, it, this) })
    }

    fun send(message: Any?, reply: v5.d_2?) {
        // When reply is null, the message is sent with no answer callback and any answer is
        // dropped.
        val codec = Z as v5.l_2
        (W as Messenger).send(Y as String, codec.a(message), reply?.let { m5.e_2 { bytes -> it.d(codec.b(bytes)) } })
    }

    fun success(result: Any?) {
        (Z as b5.i_2).d(result)
    }

    fun error(error: Exception) {
        // The details carry the stack trace, causes included.
        (Z as b5.i_2).a("error", error.message, android.util.Log.getStackTraceString(error))
    }
}
