/*
 * Reads ref.element on every emit, so replacing the element sends later values to the new
 * collector. An element that is null or is not a StateCollector makes emit throw.
 */
package app.adapter

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Kind 1 hands each value of the target's stream to the state snapshot held in ref.
class StateForwarder(@JvmField val kind: Int, @JvmField val ref: Ref.ObjectRef<Any?>, @JvmField val owner: LoopOwner) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = (ref.element as StateCollector).emit(value)
}
