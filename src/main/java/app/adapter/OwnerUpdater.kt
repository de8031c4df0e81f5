/*
 * Collects one of a LoopOwner's flows into the owner's fields and writes under the owner's lock,
 * so readers holding that lock see state and target change only between writes.
 */
package app.adapter

import kotlinx.coroutines.flow.FlowCollector


// Kind 0 takes each signal value as the owner's current state, kind 1 each event as its target.
class OwnerUpdater(@JvmField val owner: LoopOwner, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        synchronized(owner.lock) {
            // Every kind other than 0 counts as an event, and a null value clears the target.
            if (kind == 0) owner.state = value else owner.target = value as LoopTarget?
        }
    }
}
