/*
 * Holds the current state and target that two OwnerUpdater collectors write from the signal and
 * events flows. Each flow is wrapped as a Source. Anything reading state or target together should
 * hold lock, as the updaters do when they write.
 */
package app.adapter

import kotlinx.coroutines.flow.Flow

// The loop owner: its signal gives the current state, its events the target, both under lock.
class LoopOwner(signal: Flow<Any?>, events: Flow<Any?>) {
    @JvmField
    val streams = Streams(Source(j7.f0_2(signal)), Source(j7.f0_2(events)))

    @JvmField
    val lock = Any()

    @JvmField
    var target: LoopTarget? = null

    @JvmField
    var state: Any? = null

    class Streams(@JvmField val signal: Source, @JvmField val events: Source)

    class Source(@JvmField val stream: j7.f0_2)
}
