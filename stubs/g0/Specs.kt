// Replacement for the camera library's dynamic-range and use-case types (outside code).
package g0

import android.util.Size
import m0.c0_2
import m0.n_2
import m0.o2_2
import m0.s1_2

data class b0_2(val encoding: Int, @JvmField val b: Int) {
    companion object {
        @JvmField val SDR = b0_2(1, 8)
        @JvmField val e = b0_2(3, 10)
    }
}

open class f2_2(@JvmField var h: o2_2) {
    @JvmField var i: n_2? = null

    fun c(): Size? = i?.a

    // Defaults first, then the extended config, then the use case's own options.
    fun o(info: c0_2, a: s1_2?, b: s1_2?): o2_2 {
        val m = LinkedHashMap<Any?, Any?>()
        b?.let { m.putAll(it.m) }
        a?.let { m.putAll(it.m) }
        m.putAll(h.m)
        return o2_2(m)
    }
}
