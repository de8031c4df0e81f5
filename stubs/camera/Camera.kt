// Replacement for the camera library's camera thread holder (outside code, not served).
package camera

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

class CameraThreads {
    private val thread by lazy { HandlerThread("CameraThreads").apply { start() } }

    fun handler() = Handler(thread.looper)

    @JvmField
    val executorHolder: Lazy<Executor> = lazy {
        val handler = handler()
        Executor { if (!handler.post(it)) throw RejectedExecutionException() }
    }
}
