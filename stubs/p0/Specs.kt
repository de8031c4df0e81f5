// Replacement for the camera library's size helper (outside code).
package p0

import android.graphics.Rect
import android.util.Size

object f_2 {
    @JvmStatic
    fun f(r: Rect): Any = Size(r.width(), r.height())
}
