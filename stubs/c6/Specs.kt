// Replacement for a compiled lambda class of the camera library (outside code).
package c6

import g0.f2_2
import m0.c0_2

// Kind 5: a use case -> its config merged from the pair that the map a holds for it, on camera b.
class m_2(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: c0_2) : (Any?) -> Any? {
    override fun invoke(u: Any?): Any? {
        val pair = (a as Map<*, *>)[u] as s0.d_2
        return (u as f2_2).o(b, pair.a, pair.b)
    }
}
