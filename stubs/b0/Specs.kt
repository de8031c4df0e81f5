// Replacement for the transport runtime's event builder (outside code).
package b0

class a_2(private val from: j3.a_2) {
    private val metadata = LinkedHashMap(from.metadata)

    fun b(name: String, value: String) {
        metadata[name] = value
    }

    fun d() = j3.a_2(from.name, from.code, from.encoding, from.payload, from.eventMillis, from.uptimeMillis, metadata)
}
