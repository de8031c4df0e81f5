// Replacement for the camera library's zoom interface (outside code, not served).
package s

import android.graphics.Rect
import app.camera.control.RequestControl
import kotlinx.coroutines.Deferred

interface l_2 {
    fun b(): Float

    fun h(): Float

    fun e(): Rect

    fun c(control: RequestControl): Deferred<Any?>

    fun i(ratio: Float, control: RequestControl): Deferred<Any?>
}
