// Replacement for the coroutine builders, jobs and deferreds (outside code, not served), over kotlinx.coroutines.
package g7

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

typealias b1_2 = Job

typealias x_2 = CoroutineScope

fun v1_2(parent: Job?): CompletableJob = Job(parent)

interface e0_2 {
    suspend fun e(): Any?
}

class o_2 : e0_2 {
    private val d = CompletableDeferred<Any?>()

    override suspend fun e(): Any? = d.await()

    fun complete(value: Any?): Boolean = d.complete(value)

    fun completeExceptionally(t: Throwable): Boolean = d.completeExceptionally(t)
}

@Suppress("UNCHECKED_CAST")
object b0_2 {
    fun b(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    // Bit 0 of mask: the context argument is defaulted.
    fun p(scope: CoroutineScope, context: CoroutineContext?, block: v6.p_2, mask: Int): Job =
        scope.launch(if (mask and 1 != 0) EmptyCoroutineContext else context!!, block = block as suspend CoroutineScope.() -> Unit)

    fun z(ms: Long, block: v6.p_2, frame: Continuation<Any?>): Any? =
        m6.bridge(frame) { withTimeoutOrNull(ms, block as suspend CoroutineScope.() -> Any?) }

    fun d(scope: CoroutineScope) = scope.cancel()
}

interface m1_2

class l1_2 : m1_2 {
    companion object {
        @JvmField
        val d0 = l1_2()
    }
}
