// Replacement for the camera library's trace labels (outside code, not served).
package tracing

object TraceLabels {
    @JvmStatic
    fun forCamera(cameraId: String) = "Camera-$cameraId"
}
