// Replacement for the coroutine continuation base classes (outside code, not served).
package n6

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

open class c_2(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion!!.context

    // Gets the raw result (a value or a failed Result); the default passes it on.
    open fun invokeSuspend(result: Any?): Any? {
        k4.ResultChecks.throwOnFailure(result)
        return result
    }

    final override fun resumeWith(result: Result<Any?>) {
        var frame = this
        var outcome = result
        while (true) {
            val next = frame.completion!!
            outcome = try {
                val r = frame.invokeSuspend(if (outcome.isFailure) outcome else outcome.getOrNull())
                if (r === COROUTINE_SUSPENDED) return
                Result.success(r)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            if (next !is c_2) {
                next.resumeWith(outcome)
                return
            }
            frame = next
        }
    }
}

/**
 * The arity argument is dropped here, while the Kotlin runtime's suspend lambda keeps it as its
 * arity.
 */
abstract class g_2(arity: Int, completion: Continuation<Any?>?) : c_2(completion) {
    abstract fun create(o: Any?, completion: Continuation<Any?>?): Continuation<Any?>
}
