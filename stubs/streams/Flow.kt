// Replacement for the stream (flow) operator helpers (outside code, not served), over kotlinx.coroutines.
package streams

import actions.CompletionAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

class FailingCollector(private val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw error
}

object StreamOps {
    suspend fun runCompletionSafely(collector: FlowCollector<Any?>, action: CompletionAction, cause: Throwable?) {
        try {
            action.run(collector, cause)
        } catch (e: Throwable) {
            if (cause != null && cause !== e) e.addSuppressed(cause)
            throw e
        }
    }

    // Gives the upstream failure, or null; a downstream failure or this job's cancellation is rethrown.
    suspend fun catchUpstream(upstream: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
        var downstream: Throwable? = null
        try {
            upstream.collect(object : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    try {
                        collector.emit(value)
                    } catch (e: Throwable) {
                        downstream = e
                        throw e
                    }
                }
            })
        } catch (e: Throwable) {
            if (e === downstream || (e is CancellationException && coroutineContext[Job]?.isCancelled == true)) throw e
            // Returned even after a downstream failure, whereas kotlinx.coroutines' catch operator
            // then rethrows, attaching one failure to the other as suppressed.
            return e
        }
        return null
    }
}
