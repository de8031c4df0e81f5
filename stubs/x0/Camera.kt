// Replacement for the camera library's dual-camera output configs and node (outside code, not served).
package x0

import android.graphics.Rect
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// Format c, crop d, rotation degrees f and mirroring g of one camera's output.
class OutConfig(val c: Int, val d: Rect, val f: Int, val g: Boolean)

class a_2(val a: OutConfig, val b: OutConfig)

class e_2(executor: Executor) : w0.c_2(executor) {
    @JvmField
    val g: AtomicBoolean = e
}
