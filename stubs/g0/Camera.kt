// Replacement for the camera library's output-surface descriptor (outside code, not served).
package g0

import android.graphics.Rect
import android.util.Size

// Size, crop, camera (when the edge transforms for it), rotation degrees and mirroring of one surface.
class h(val a: Size, val d: Rect, val e: m0.e0_2?, val f: Int, val g: Boolean)
