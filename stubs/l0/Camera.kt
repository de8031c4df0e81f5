// Replacement for Kotlin's require failure as the camera code uses it (outside code, not served).
package l0

object d_2 {
    @JvmStatic
    fun h(message: String): Nothing = throw IllegalArgumentException(message)
}
