// Replacement for the transport runtime's context and event values (outside code).
package j3

import transport.TransportEvent

class b_2(@JvmField val a: String, @JvmField val b: ByteArray?, @JvmField val c: Int)

class a_2(
    val name: String, val code: Int?, val encoding: g3.b_2, val payload: ByteArray,
    val eventMillis: Long, val uptimeMillis: Long, val metadata: Map<String, String>,
) : TransportEvent {
    fun c() = b0.a_2(this)
}

// Store settings: b is the page size for loading events.
class c_2(@JvmField val b: Int)
