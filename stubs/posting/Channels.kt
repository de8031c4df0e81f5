// Replacement for the runnable that hands a background call's value to its listener (outside code).
package posting

import loading.CallResultListener

class ListenerRunnable(@JvmField val kind: Int, @JvmField val X: Any?, @JvmField val Y: Any?) : Runnable {
    override fun run() {
        (X as CallResultListener).onResult(Y)
    }
}
