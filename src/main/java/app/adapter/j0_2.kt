package app.adapter

import kotlinx.coroutines.delay

// The probe job: while its scope lives it completes, on the owner's dispatcher, every waiter pending on the probe.
class j0_2(
    @JvmField val owner: r0_2,
    @JvmField val name: String,
    @JvmField val probe: TimedProbe,
    completion: l6.c_2?,
    @JvmField val kind: Int,
) : n6.g_2(2, completion), v6.p_2 {
    private var started = false

    override fun f(o: Any?, o1: Any?): Any? = (h(o, o1 as l6.c_2) as j0_2).k(h6.m_2.a)

    override fun h(o: Any?, completion: l6.c_2?): l6.c_2 = j0_2(owner, name, probe, completion, kind)

    override fun k(result: Any?): Any? {
        k4.m1_2.b(result)
        if (started) return result
        started = true
        return m6.bridge(this) {
            while (true) {
                for (waiter in probe.pending) waiter.complete(name)
                delay(TICK_MS)
            }
        }
    }

    private companion object {
        const val TICK_MS = 10L
    }
}
