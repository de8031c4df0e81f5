// Replacement for coroutine helper functions (outside code, not served).
package k4

import kotlin.coroutines.CoroutineContext

object ka {
    @JvmStatic
    fun c(a: CoroutineContext, b: CoroutineContext): CoroutineContext = a + b
}

object m1_2 {
    // Throws the failure that a raw result carries.
    @JvmStatic
    fun b(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
