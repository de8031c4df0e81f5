/*
 * Holds the state of a suspended awaitWithin call: label is the resume point, waiter is the
 * pending deferred and result is the value it is resumed with. invokeSuspend stores that value,
 * sets label's top bit and calls awaitWithin again with this frame.
 */
package app.adapter

import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.Continuation

// The frame of TimedProbe.awaitWithin.
class AwaitWithinFrame(@JvmField val probe: TimedProbe, completion: Continuation<Any?>?) : n6.c_2(completion) {
    @JvmField
    var label = 0

    lateinit var waiter: CompletableDeferred<Any?>

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return probe.awaitWithin(0L, this)
    }
}
