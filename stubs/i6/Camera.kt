// Replacement for the Kotlin collection helpers the camera code uses (outside code, not served).
package i6

object i_2 {
    @JvmStatic
    fun <T> a(array: Array<T>): List<T> = array.asList()

    @JvmStatic
    fun b(array: IntArray, value: Int) = value in array
}

object l_2 {
    @JvmStatic
    fun <T> d(array: Array<out T>): ArrayList<T> = arrayListOf(*array)
}

object s_2 {
    @JvmField
    val W: List<Any?> = emptyList()
}

object v_2 {
    // Initial HashMap capacity that holds n entries without resizing.
    @JvmStatic
    fun b(n: Int) = when {
        n < 3 -> n + 1
        n < 1 shl 30 -> (n / 0.75f + 1f).toInt()
        else -> Int.MAX_VALUE
    }
}
