package app.adapter

import kotlin.jvm.internal.Ref
import streams.ValueCollector

// Kind 1 hands each value of the target's stream to the state snapshot held in ref.
class n0_2(@JvmField val kind: Int, @JvmField val ref: Ref.ObjectRef<Any?>, @JvmField val owner: x0_2) : ValueCollector {
    override suspend fun emit(value: Any?) = (ref.element as b3_2).emit(value)
}
