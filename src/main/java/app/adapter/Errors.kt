package app.adapter

object Errors {
    fun raise(): Nothing = throw IllegalStateException("Lifecycle callbacks cannot be registered here")
}
