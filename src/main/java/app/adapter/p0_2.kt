package app.adapter

// Awaits the waiter and gives its (non-null) value.
class p0_2(@JvmField val waiter: g7.o_2, completion: l6.c_2?, @JvmField val kind: Int) : n6.g_2(2, completion), v6.p_2 {
    private var started = false

    override fun f(o: Any?, o1: Any?): Any? = (h(o, o1 as l6.c_2) as p0_2).k(h6.m_2.a)

    override fun h(o: Any?, completion: l6.c_2?): l6.c_2 = p0_2(waiter, completion, kind)

    override fun k(result: Any?): Any? {
        k4.m1_2.b(result)
        if (started) return result
        started = true
        return m6.bridge(this) { waiter.e() ?: h6.m_2.a }
    }
}
