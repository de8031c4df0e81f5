// Replacement for the camera library's session lock (outside code, not served).
package v

import android.hardware.camera2.CaptureRequest
import app.camera.control.RequestControl
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

// One session at a time over the request parameters of control.
class SessionMutex(private val control: RequestControl) {
    private val mutex = Mutex()

    fun sessionAcquirer() = this

    // Waits until the previous session is closed; a cancelled wait throws CancellationException.
    suspend fun acquireSession(): Session {
        mutex.lock()
        return Session(control, mutex)
    }
}

class Session(private val control: RequestControl, private val mutex: Mutex) : Closeable {
    private val open = AtomicBoolean(true)

    // Cancels the focus and exposure triggers after delayMs.
    suspend fun resetFocus(delayMs: Long): Deferred<Any?> {
        delay(delayMs)
        return submit(
            mapOf(
                CaptureRequest.CONTROL_AF_TRIGGER to CaptureRequest.CONTROL_AF_TRIGGER_CANCEL,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER to CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL,
            ),
        )
    }

    fun submit(values: Map<*, *>): Deferred<Any?> {
        check(open.get()) { "Session has been closed" }
        return RequestControl.setParameters(control, values)
    }

    override fun close() {
        if (open.compareAndSet(true, false)) mutex.unlock()
    }
}
