// Replacement for the camera library's stabilization and video-capture checks (outside code).
package k4

import g0.f2_2
import m0.o2_2
import m0.s1_2
import o0.b_2

object qb {
    // PREVIEW if any config asks for preview stabilization, else ON if any asks for it, else OFF.
    @JvmStatic
    fun a(useCases: ArrayList<*>, configOf: c6.m_2): b_2 {
        var r = b_2.OFF
        for (u in useCases) {
            when ((configOf(u) as s1_2).f(o2_2.STABILIZATION, null)) {
                b_2.PREVIEW -> return b_2.PREVIEW
                b_2.ON -> r = b_2.ON
            }
        }
        return r
    }

    @JvmStatic
    fun b(u: f2_2): Boolean = u.h.k() == "VIDEO_CAPTURE" || u is a1.e_2 && u.r.W.any { b(it) }
}
