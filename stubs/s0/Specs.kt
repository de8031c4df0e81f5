// Replacement for the camera library's use-case config lookup and stream-spec result (outside code).
package s0

import android.util.Range
import g0.f2_2
import m0.o2_2
import m0.r2_2
import m0.s1_2

class d_2(@JvmField val a: s1_2?, @JvmField val b: s1_2?)

class h(@JvmField val a: LinkedHashMap<Any?, Any?>, @JvmField val b: Int)

object e_2 {
    // Each use case's extended config and the camera's default config for its capture type; the target
    // frame rate, when given, joins the defaults.
    @JvmStatic
    fun w(useCases: ArrayList<*>, extended: r2_2, camera: r.u_2, target: Range<Int>?): HashMap<Any?, Any?> {
        val r = HashMap<Any?, Any?>()
        for (u in useCases) {
            val t = (u as f2_2).h.k()
            var d = camera.configs[t]
            if (target != null) d = s1_2(d?.m.orEmpty() + (o2_2.F to target))
            r[u] = d_2(extended.configs[t], d)
        }
        return r
    }
}
