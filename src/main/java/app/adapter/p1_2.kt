package app.adapter

object p1_2 {
    @JvmStatic
    fun r(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun q(): Nothing = throw ClassCastException()

    @JvmStatic
    fun l(): Nothing = throw NoWhenBranchMatchedException()
}
