// Replacement for the function types of suspend lambdas (outside code, not served).
package v6

interface p_2 : Function2<Any?, Any?, Any?> {
    fun f(o: Any?, o1: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?): Any? = f(p1, p2)
}

fun interface l_2 {
    fun g(items: ArrayList<Any?>)
}
