// Replacement for the field descriptor: a name and its annotations by type (outside code, not served).
package u4

class c_2(@JvmField val name: String, @JvmField val properties: Map<*, *>)
