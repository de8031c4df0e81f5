// Replacement for the camera library's stream-sharing use case (outside code).
package a1

import g0.f2_2
import m0.o2_2

class e_2(h: o2_2, children: HashSet<f2_2>) : f2_2(h) {
    @JvmField val r = f_2(children)
}

class f_2(@JvmField val W: HashSet<f2_2>)
