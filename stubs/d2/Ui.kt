// Replacement for the task that reports a failed font request.
package d2

class n_2(private val callback: io.flutter.plugin.editing.a_2, private val reason: Int) : Runnable {
    override fun run() = callback.onTypefaceRequestFailed(reason)
}
