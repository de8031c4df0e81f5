// Replacement for the deque buffer (outside code, not served).
package i6

class h : java.util.AbstractCollection<Any?>() {
    private val d = ArrayDeque<Any?>()

    val Y: Int
        get() = d.size

    override val size: Int
        get() = d.size

    override fun iterator(): MutableIterator<Any?> = d.iterator()

    fun addLast(e: Any?) = d.addLast(e)

    override fun clear() = d.clear()
}
