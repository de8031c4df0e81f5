package app.adapter

import streams.ValueCollector

// Kind 0 takes each signal value as the owner's current state, kind 1 each event as its target.
class t0_2(@JvmField val owner: x0_2, @JvmField val kind: Int) : ValueCollector {
    override suspend fun emit(value: Any?) {
        synchronized(owner.q) {
            if (kind == 0) owner.z_3 = value else owner.y = value as t4_2?
        }
    }
}
