// Replacement for the task, its completion source and its listener (outside code, not served).
package p4

interface d_2 {
    fun onComplete(task: i_2)
}

open class i_2 {
    @Volatile
    @JvmField
    var exception: Exception? = null
}

// A task that is its own completion source.
class j_2 : i_2() {
    @Synchronized
    fun c(e: Exception): Boolean {
        if (exception != null) return false
        exception = e
        return true
    }
}
