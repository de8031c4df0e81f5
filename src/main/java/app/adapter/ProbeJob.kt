/*
 * A suspend lambda object: invoke makes a fresh copy bound to the given continuation and starts
 * it, and invokeSuspend enters the loop once. On each pass the loop completes every waiter pending
 * on probe with name, then sleeps for TICK_MS. It never returns by itself, so it ends only when
 * its coroutine is cancelled.
 */
package app.adapter

import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

// The probe job: while its scope lives it completes, on the owner's dispatcher, every waiter pending on the probe.
class ProbeJob(
    @JvmField val owner: MessageChannel,
    @JvmField val name: String,
    @JvmField val probe: TimedProbe,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : n6.g_2(2, completion), Function2<Any?, Any?, Any?> {
    private var started = false

    /**
     * Each invoke builds a new instance through create, so one ProbeJob can start several
     * independent loops.
     */
    override fun invoke(o: Any?, o1: Any?): Any? = (create(o, o1 as Continuation<Any?>) as ProbeJob).invokeSuspend(Unit)

    override fun create(o: Any?, completion: Continuation<Any?>?): Continuation<Any?> = ProbeJob(owner, name, probe, completion, kind)

    override fun invokeSuspend(result: Any?): Any? {
        k4.ResultChecks.throwOnFailure(result)
        // A second entry into the same instance hands back the resume value instead of starting
        // another loop.
        if (started) return result
        started = true
        return m6.bridge(this) {
            while (true) {
                for (waiter in probe.pending) waiter.complete(name)
                // delay is a cancellation point, and it is the only way the endless loop stops.
                delay(TICK_MS)
            }
        }
    }

    private companion object {
        /**
         * 10 ms between passes, so a waiter added to pending is completed after at most about one
         * tick.
         */
        const val TICK_MS = 10L
    }
}
