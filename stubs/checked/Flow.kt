// Replacement for the checked collector and the abort signal (outside code, not served), over kotlinx.coroutines.
package checked

import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

class AbortSignal(@JvmField val owner: Any?) : CancellationException("Stream aborted by its collector")

// Emits only from the collecting coroutine while it is active, and not after release.
class CheckedCollector(private val downstream: FlowCollector<Any?>, private val context: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Collector used after release" }
        val current = currentCoroutineContext()
        current.ensureActive()
        check(current[Job] === context[Job]) { "Emission from another coroutine than the collecting one" }
        downstream.emit(value)
    }

    fun release() {
        released = true
    }
}
