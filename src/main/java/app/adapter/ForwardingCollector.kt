/*
 * Forwards each emitted value as kind selects: kind 2 filters values and kind 4 transforms them.
 * Every kind other than 2 takes the mapping branch.
 */
package app.adapter

import checked.AbortSignal
import kotlinx.coroutines.flow.FlowCollector

// Kind 2: (MatchRule, downstream) passes values while the rule holds, then aborts. Kind 4: (downstream, EmitTarget) maps.
class ForwardingCollector(@JvmField val kind: Int, @JvmField val primary: Any?, @JvmField val secondary: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 2) {
            // Throwing ends the collection at the first value that fails the rule, so no later
            // value reaches the downstream collector, even one that would pass.
            if (!(primary as MatchRule).test(value)) throw AbortSignal(this)
            (secondary as FlowCollector<Any?>).emit(value)
        } else {
            (primary as FlowCollector<Any?>).emit((secondary as EmitTarget).map(value))
        }
    }
}
