package app.adapter

import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.Continuation

// The frame of TimedProbe.awaitWithin.
class AwaitWithinFrame(@JvmField val probe: TimedProbe, completion: Continuation<Any?>?) : n6.c_2(completion) {
    @JvmField
    var c0 = 0

    lateinit var Z: CompletableDeferred<Any?>

    @JvmField
    var a0: Any? = null

    override fun k(result: Any?): Any? {
        a0 = result
        c0 = c0 or Int.MIN_VALUE
        return probe.awaitWithin(0L, this)
    }
}
