// Replacement for the mapped stream and the guarded collector (outside code, not served).
package transform

import functions.PairCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import refs.MutableRef

interface MappedStream : Flow<Any?>

// Passes a value on unless the callback finds it the same as the last one passed.
class GuardedCollector(
    private val last: MutableRef,
    private val downstream: FlowCollector<Any?>,
    private val callback: PairCallback,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (last.value !== last && callback.same(last.value, value)) return
        last.value = value
        downstream.emit(value)
    }
}
