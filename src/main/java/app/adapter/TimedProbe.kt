package app.adapter

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Runs a job in a scope built from the owner's dispatcher and job, and keeps
 * the deferreds that callers of [awaitWithin] are waiting on. Closing cancels
 * the scope.
 */
class TimedProbe(
    owner: MessageChannel,
    name: String,
) : AutoCloseable {
    /**
     * The scope is created from the owner's dispatcher and job before anything is launched in it.
     */
    @JvmField
    val scope: CoroutineScope

    @JvmField
    val pending: CopyOnWriteArrayList<CompletableDeferred<Any?>>

    init {
        val dispatcher = (owner.Y as c0.o_2).d
        val parentJob = owner.Z as Job
        scope = CoroutineScope(dispatcher + Job(parentJob))
        pending = CopyOnWriteArrayList()
        // Launched last, once pending exists, because the job is handed this instance.
        g7.b0_2.p(scope, null, ProbeJob(owner, name, this, null, 1), 3)
    }

    /** Waits at most `budgetMs` for a newly registered waiter; returns whether it completed in time. */
    fun awaitWithin(budgetMs: Long, continuation: n6.c_2): Any? {
        val frame: AwaitWithinFrame
        // Reuse the caller's frame only when it is resuming this call.
        if (continuation is AwaitWithinFrame && (continuation.label and Int.MIN_VALUE) != 0) {
            // Clearing the flag keeps this frame from being treated as resuming a second time.
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = AwaitWithinFrame(this, continuation)
        }
        var result = frame.result
        val suspended = COROUTINE_SUSPENDED
        val waiter: CompletableDeferred<Any?>
        when (frame.label) {
            0 -> {
                k4.ResultChecks.throwOnFailure(result)
                waiter = CompletableDeferred()
                // Added before the wait starts, so the waiter sits in pending for the whole
                // budget.
                pending += waiter
                val block = WaiterAwait(waiter, null, 0)
                // Kept in the frame because state 1 needs it to remove the waiter after resuming.
                frame.waiter = waiter
                frame.label = 1
                result = try {
                    g7.b0_2.z(budgetMs, block, frame)
                } catch (e: Throwable) {
                    pending -= waiter
                    throw e
                }
                if (result === suspended) {
                    return suspended
                }
            }
            1 -> {
                waiter = frame.waiter
                try {
                    k4.ResultChecks.throwOnFailure(result)
                } catch (e: Throwable) {
                    // A cancelled or failed wait removes its waiter too.
                    pending -= waiter
                    throw e
                }
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // A non-null result counts as completed within the budget, and null counts as a miss.
        val hit = result != null
        // Removed whether or not it completed.
        pending -= waiter
        return hit
    }

    override fun close() {
        scope.cancel()
    }

}
