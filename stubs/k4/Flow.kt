// Replacement for coroutine helper functions (outside code, not served).
package k4

object ResultChecks {
    // Throws the failure that a raw result carries.
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
