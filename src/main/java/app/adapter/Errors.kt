/*
 * Throwing helpers that return Nothing, so a caller can use one as an expression wherever a value
 * is needed. Each helper throws one fixed exception type.
 */
package app.adapter

object Errors {
    fun raise(): Nothing = throw IllegalStateException("Lifecycle callbacks cannot be registered here")

    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun classCast(): Nothing = throw ClassCastException()

    @JvmStatic
    fun noWhenBranch(): Nothing = throw NoWhenBranchMatchedException()
}
