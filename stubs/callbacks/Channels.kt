// Replacement for the platform-view resize callback type (outside code).
package callbacks

fun interface ResizeCallback {
    fun resized(width: Int, height: Int)
}
