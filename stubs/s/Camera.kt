// Replacement for the camera library's zoom interface (outside code, not served).
package s

import android.graphics.Rect
import app.camera.control.RequestControl
import kotlinx.coroutines.Deferred

interface ZoomCompat {
    fun getMaxZoomRatio(): Float

    fun getMinZoomRatio(): Float

    fun getCropSensorRegion(): Rect

    fun resetZoom(control: RequestControl): Deferred<Any?>

    fun applyZoomRatio(ratio: Float, control: RequestControl): Deferred<Any?>
}
