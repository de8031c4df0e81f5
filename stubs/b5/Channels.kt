// Replacement for the Flutter embedding's method-call result (outside code, not served).
package b5

import app.adapter.ChannelHolder
import app.camera.bridge.PluginHandler
import codec.EnvelopeCodec

// Kind 2: X is the channel's dispatcher (secondary = the channel), Y the binary reply.
class i_2(@JvmField val kind: Int, @JvmField val X: Any?, @JvmField val Y: Any?) {
    private fun codec() = ((X as PluginHandler).secondary as ChannelHolder).codec as EnvelopeCodec

    fun d(result: Any?) = (Y as m5.e_2).a(codec().encodeSuccess(result))

    fun b() = (Y as m5.e_2).a(null)

    fun a(code: String, message: String?, details: Any?) = (Y as m5.e_2).a(codec().encodeError(code, message, details))
}
