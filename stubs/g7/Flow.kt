// Replacement for the coroutine builders' frame-taking forms and a scope marker (outside code, not served), over kotlinx.coroutines.
package g7

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * p has no start argument, unlike kotlinx's launch, so coroutines always get the default start.
 */
@Suppress("UNCHECKED_CAST")
object b0_2 {
    // Bit 0 of mask: the context argument is defaulted.
    fun p(scope: CoroutineScope, context: CoroutineContext?, block: Function2<Any?, Any?, Any?>, mask: Int): Job =
        scope.launch(if (mask and 1 != 0) EmptyCoroutineContext else context!!, block = block as suspend CoroutineScope.() -> Unit)

    fun z(ms: Long, block: Function2<Any?, Any?, Any?>, frame: Continuation<Any?>): Any? =
        m6.bridge(frame) { withTimeoutOrNull(ms, block as suspend CoroutineScope.() -> Any?) }
}

interface m1_2

class l1_2 : m1_2 {
    companion object {
        @JvmField
        val d0 = l1_2()
    }
}
