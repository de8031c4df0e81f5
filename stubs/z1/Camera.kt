// Replacement for the camera library's camera-state source and results (outside code, not served).
package z1

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

interface CameraResult

class CameraOpenResult(val device: CameraDevice) : CameraResult

class CameraErrorResult(val throwable: Throwable, val code: Int?) : CameraResult

// The open CameraDevice, the StateCallback error code (Int), CLOSED after a disconnect, or null before opening.
class CameraStateFlow {
    val state = MutableStateFlow<Any?>(null)

    fun readCode() = state.value as? Int
}

private val CLOSED = Any()

// A device state callback that keeps the state it heard.
class CameraStateSource : CameraDevice.StateCallback() {
    private val flow = CameraStateFlow()

    fun stateFlow() = flow

    override fun onOpened(camera: CameraDevice) {
        flow.state.value = camera
    }

    override fun onDisconnected(camera: CameraDevice) {
        camera.close()
        flow.state.value = CLOSED
    }

    override fun onError(camera: CameraDevice, error: Int) {
        camera.close()
        flow.state.value = error
    }

    // With awaitOpen, waits until the device has opened or failed.
    suspend fun readState(awaitOpen: Boolean): CameraResult =
        when (val state = if (awaitOpen) flow.state.first { it != null } else flow.state.value) {
            is CameraDevice -> CameraOpenResult(state)
            is Int -> throw CameraAccessException(CameraAccessException.CAMERA_ERROR, "Camera device error $state")
            CLOSED -> throw CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED)
            else -> throw IllegalStateException("Camera is not open")
        }
}
