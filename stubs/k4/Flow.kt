// Replacement for coroutine helper functions (outside code, not served).
package k4

object m1_2 {
    // Throws the failure that a raw result carries.
    @JvmStatic
    fun b(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
