/*
 * A suspend lambda that waits on one CompletableDeferred and returns its value, giving Unit in
 * place of null so the result is never null. As in ProbeJob, invoke builds a fresh copy through
 * create and runs it, and the started flag makes any later entry return the resume value instead
 * of waiting again.
 */
package app.adapter

import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.Continuation

// Awaits the waiter and gives its (non-null) value.
class WaiterAwait(@JvmField val waiter: CompletableDeferred<Any?>, completion: Continuation<Any?>?, @JvmField val kind: Int) : n6.g_2(2, completion), Function2<Any?, Any?, Any?> {
    private var started = false

    override fun invoke(o: Any?, o1: Any?): Any? = (create(o, o1 as Continuation<Any?>) as WaiterAwait).invokeSuspend(Unit)

    override fun create(o: Any?, completion: Continuation<Any?>?): Continuation<Any?> = WaiterAwait(waiter, completion, kind)

    override fun invokeSuspend(result: Any?): Any? {
        k4.ResultChecks.throwOnFailure(result)
        if (started) return result
        started = true
        // If the waiter completes with null, the block yields Unit.
        return m6.bridge(this) { waiter.await() ?: Unit }
    }
}
