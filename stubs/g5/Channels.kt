// Replacement for the Flutter embedding's channel exceptions (outside code, not served).
package g5

class a_2(@JvmField val code: String, message: String?, @JvmField val details: Any?) : RuntimeException(message)

class c_2(message: String?) : RuntimeException(message)
