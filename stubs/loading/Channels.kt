// Replacement for the background call and its listener types (outside code).
package loading

fun interface BackgroundCall {
    @Throws(Exception::class)
    fun call(): Any?
}

fun interface CallResultListener {
    fun onResult(value: Any?)
}
