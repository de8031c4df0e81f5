// Replacement for the Flutter embedding's channel handler types and its JSON and standard codecs (outside code, not served).
package v5

import app.camera.bridge.PluginHandler
import codec.EnvelopeCodec
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

fun interface b_2 {
    fun d(message: Any?, reply: d_2)
}

fun interface c_2 {
    fun n(message: ByteBuffer?, reply: m5.e_2)
}

fun interface d_2 {
    fun d(reply: Any?)
}

fun interface m_2 {
    fun r(call: PluginHandler, result: b5.i_2)
}

interface l_2 {
    fun a(value: Any?): ByteBuffer?

    fun b(message: ByteBuffer?): Any?
}

// A decoded call is a PluginHandler with primary = method name, secondary = arguments.
interface n_2 : EnvelopeCodec {
    fun encodeCall(call: PluginHandler): ByteBuffer

    fun d(message: ByteBuffer): PluginHandler

    fun b(message: String?, stackTrace: String?): ByteBuffer = encodeError("error", message, stackTrace)

    // The result of a success envelope; an error envelope throws g5.a_2 with its code, message and details.
    fun decodeEnvelope(envelope: ByteBuffer): Any?
}

// JSON: a call is {"method", "args"}, success [result], error [code, message, details]; arguments stay org.json values.
class k_2 : l_2, n_2 {
    companion object {
        @JvmField val a = k_2()
    }

    private fun text(value: Any?): ByteBuffer {
        val json = JSONObject.wrap(value) ?: throw IllegalArgumentException("Unsupported value: $value")
        return ByteBuffer.wrap((if (json is String) JSONObject.quote(json) else json.toString()).toByteArray())
    }

    private fun parse(message: ByteBuffer): Any? {
        val bytes = ByteArray(message.remaining())
        message.get(bytes)
        return try {
            unwrap(JSONTokener(String(bytes)).nextValue())
        } catch (e: JSONException) {
            throw g5.c_2(e.message)
        }
    }

    private fun unwrap(value: Any?) = if (value == JSONObject.NULL) null else value

    override fun a(value: Any?) = if (value == null) null else text(value)

    override fun b(message: ByteBuffer?) = message?.let { parse(it) }

    override fun encodeCall(call: PluginHandler) =
        text(JSONObject().put("method", call.primary).put("args", JSONObject.wrap(call.secondary)))

    override fun d(message: ByteBuffer): PluginHandler {
        val call = parse(message) as? JSONObject
        val method = call?.opt("method") as? String ?: throw g5.c_2("Invalid method call")
        return PluginHandler(0, method, unwrap(call.opt("args")))
    }

    override fun encodeSuccess(result: Any?) = text(JSONArray().put(JSONObject.wrap(result)))

    override fun encodeError(code: String, message: String?, details: Any?) =
        text(JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)))

    /**
     * An array of two or more elements is read as an error here, where Flutter's JSONMethodCodec
     * takes an error only from exactly three elements with a string code.
     */
    override fun decodeEnvelope(envelope: ByteBuffer): Any? {
        val list = parse(envelope) as? JSONArray ?: throw g5.c_2("Invalid envelope")
        if (list.length() == 1) return unwrap(list.opt(0))
        val code = list.opt(0) as? String ?: throw g5.c_2("Invalid envelope")
        throw g5.a_2(code, unwrap(list.opt(1)) as String?, unwrap(list.opt(2)))
    }
}

// Binary: a type byte per value (0 null, 1 true, 2 false, 3 Int, 4 Long, 5 Double, 6 String, 7 bytes, 8 List, 9 Map),
// big-endian numbers, an Int length before strings, bytes, lists and maps. A call is name then arguments; an envelope
// starts with 0 (then the result) or 1 (then code, message, details).
class s_2 : l_2, n_2 {
    companion object {
        @JvmField val a = s_2()
    }

    private fun out(head: Int, vararg values: Any?): ByteBuffer {
        val bytes = ByteArrayOutputStream()
        val data = DataOutputStream(bytes)
        if (head >= 0) data.write(head)
        for (value in values) put(data, value)
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    /**
     * Flutter's StandardMessageCodec numbers its types differently (with typed-array kinds),
     * writes sizes in a variable-length form, uses native byte order and aligns doubles, so bytes
     * written here cannot be read by it, nor its bytes by this codec.
     */
    private fun put(out: DataOutputStream, value: Any?) {
        when (value) {
            null -> out.write(0)
            true -> out.write(1)
            false -> out.write(2)
            is Int -> { out.write(3); out.writeInt(value) }
            is Long -> { out.write(4); out.writeLong(value) }
            is Double -> { out.write(5); out.writeDouble(value) }
            is String -> { out.write(6); raw(out, value.toByteArray()) }
            is ByteArray -> { out.write(7); raw(out, value) }
            is List<*> -> {
                out.write(8)
                out.writeInt(value.size)
                for (item in value) put(out, item)
            }
            is Map<*, *> -> {
                out.write(9)
                out.writeInt(value.size)
                for ((key, item) in value) {
                    put(out, key)
                    put(out, item)
                }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    private fun raw(out: DataOutputStream, bytes: ByteArray) {
        out.writeInt(bytes.size)
        out.write(bytes)
    }

    private fun get(message: ByteBuffer): Any? = when (val type = message.get().toInt()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> message.int
        4 -> message.long
        5 -> message.double
        6 -> String(bytes(message))
        7 -> bytes(message)
        8 -> ArrayList<Any?>().also { list -> repeat(message.int) { list.add(get(message)) } }
        9 -> HashMap<Any?, Any?>().also { map -> repeat(message.int) { map[get(message)] = get(message) } }
        else -> throw g5.c_2("Message corrupted: type $type")
    }

    private fun bytes(message: ByteBuffer) = ByteArray(message.int).also { message.get(it) }

    private fun <T> read(block: () -> T): T = try {
        block()
    } catch (e: BufferUnderflowException) {
        throw g5.c_2("Message corrupted")
    }

    override fun a(value: Any?) = out(-1, value)

    override fun b(message: ByteBuffer?) = message?.let { read { get(it) } }

    override fun encodeCall(call: PluginHandler) = out(-1, call.primary, call.secondary)

    override fun d(message: ByteBuffer) = read {
        PluginHandler(0, get(message) as? String ?: throw g5.c_2("Invalid method call"), get(message))
    }

    override fun encodeSuccess(result: Any?) = out(0, result)

    override fun encodeError(code: String, message: String?, details: Any?) = out(1, code, message, details)

    override fun decodeEnvelope(envelope: ByteBuffer): Any? = read {
        when (envelope.get().toInt()) {
            0 -> get(envelope)
            1 -> throw g5.a_2(get(envelope) as String, get(envelope) as String?, get(envelope))
            else -> throw g5.c_2("Invalid envelope")
        }
    }
}
