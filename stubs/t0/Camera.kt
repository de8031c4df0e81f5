// Stand-in for the camera library's device-quirk lookup (outside code, not served): the stand-in device lists no quirks.
package t0

class a_2(private val quirks: List<Any>) {
    // The quirk of that class this device has, or null.
    fun b(type: Class<*>): Any? = quirks.firstOrNull { type.isInstance(it) }

    companion object {
        @JvmField
        var a = a_2(emptyList())
    }
}
