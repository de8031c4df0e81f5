// Replacement for the Kotlin standard library's collection helpers (outside code).
package i6

object k_2 {
    @JvmStatic
    fun r(first: ArrayList<*>, second: ArrayList<*>): ArrayList<Any?> = ArrayList<Any?>(first).also { it.addAll(second) }

    @JvmStatic
    fun w(c: Collection<*>): List<Any?> = ArrayList(c)
}

object m_2 {
    @JvmStatic
    fun f(i: Iterable<*>): Int = if (i is Collection<*>) i.size else 10
}
