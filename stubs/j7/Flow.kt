// Replacement for the flow collection entry (outside code, not served), over kotlinx.coroutines.
package j7

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

class f0_2(@JvmField val a: Flow<Any?>) {
    fun j(collector: FlowCollector<Any?>, frame: Continuation<Any?>): Any? = m6.bridge(frame) { a.collect(collector) }

    companion object {
        @JvmStatic
        fun i(stream: f0_2, collector: FlowCollector<Any?>, frame: Continuation<Any?>): Any? = stream.j(collector, frame)
    }
}
