/*
 * A CameraCaptureSession without a device. Every call that would need a device throws
 * IllegalStateException, and the input and reprocessing queries report that there is none. close
 * only marks the session as closed. After close, the thrown message says the session has been
 * closed instead of saying it has no device. close itself never throws and can be called any
 * number of times, so the state callbacks can be handed this object safely at any stage.
 */
package app.camera.control

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.os.Handler
import android.view.Surface

// The session reported to the state callbacks; it has no camera device, so requests fail.
class InactiveCaptureSession : CameraCaptureSession() {
    /**
     * Volatile, so a close on one thread changes the message that another thread sees thrown.
     */
    @Volatile
    private var closed = false

    /**
     * Its return type is Nothing, so each override can use it as its body, including the capture
     * calls that return Int.
     */
    private fun inactive(): Nothing =
        throw IllegalStateException(if (closed) "Session has been closed" else "Session has no camera device")

    override fun getDevice(): CameraDevice = inactive()
    override fun prepare(surface: Surface) { inactive() }
    override fun prepare(maxCount: Int, surface: Surface) { inactive() }
    override fun tearDown(surface: Surface) { inactive() }
    override fun finalizeOutputConfigurations(configs: List<OutputConfiguration>) { inactive() }
    override fun capture(request: CaptureRequest, listener: CaptureCallback?, handler: Handler?): Int = inactive()
    override fun captureBurst(requests: List<CaptureRequest>, listener: CaptureCallback?, handler: Handler?): Int = inactive()
    override fun setRepeatingRequest(request: CaptureRequest, listener: CaptureCallback?, handler: Handler?): Int = inactive()
    override fun setRepeatingBurst(requests: List<CaptureRequest>, listener: CaptureCallback?, handler: Handler?): Int = inactive()
    override fun stopRepeating() { inactive() }
    override fun abortCaptures() { inactive() }
    /**
     * There is no input surface, so the session is never reprocessable and getInputSurface is
     * always null.
     */
    override fun isReprocessable() = false
    override fun getInputSurface(): Surface? = null
    override fun close() {
        // Only sets the flag; every request still throws afterwards, now with the closed message.
        closed = true
    }
}
