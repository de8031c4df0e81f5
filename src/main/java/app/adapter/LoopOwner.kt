package app.adapter

import kotlinx.coroutines.flow.Flow

// The loop owner: its signal gives the current state (z_3), its events the target (y), both under q.
class LoopOwner(signal: Flow<Any?>, events: Flow<Any?>) {
    @JvmField
    val g = Streams(Source(j7.f0_2(signal)), Source(j7.f0_2(events)))

    @JvmField
    val q = Any()

    @JvmField
    var y: LoopTarget? = null

    @JvmField
    var z_3: Any? = null

    class Streams(@JvmField val c0: Source, @JvmField val e0_3: Source)

    class Source(@JvmField val W: j7.f0_2)
}
