// Replacement for the mapped stream and the guarded collector (outside code, not served).
package transform

import functions.PairCallback
import refs.MutableRef
import streams.ValueCollector
import streams.ValueStream

interface MappedStream : ValueStream

// Passes a value on unless the callback finds it the same as the last one passed.
class GuardedCollector(
    private val last: MutableRef,
    private val downstream: ValueCollector,
    private val callback: PairCallback,
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        if (last.value !== last && callback.same(last.value, value)) return
        last.value = value
        downstream.emit(value)
    }
}
