/*
 * Finds the display with the most pixels, caches its size in displaySize under lock, and derives a
 * landscape preview size that is capped by area at 1920x1080.
 */
package app.camera.control

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.util.Size

// Display info: displaySize is the largest display's size, previewSize() that size, landscape, within 1080p.
class DisplayInfo(private val context: Context) {
    @JvmField val lock = Any()
    @JvmField var displaySize: Size? = null

    /**
     * Compares areas as Long so that products of large sides cannot overflow Int; maxBy throws
     * NoSuchElementException when there is no display.
     */
    fun largestDisplaySize(): Size = context.getSystemService(DisplayManager::class.java)!!.displays.map {
        val p = Point()
        it.getRealSize(p)
        Size(p.x, p.y)
    }.maxBy { it.width.toLong() * it.height }

    fun previewSize(): Size {
        // Only the first call queries the displays; later calls reuse the cached size, even if the
        // displays change afterwards.
        val s = synchronized(lock) { displaySize ?: largestDisplaySize().also { displaySize = it } }
        val w = maxOf(s.width, s.height)
        val h = minOf(s.width, s.height)
        // The cap is on area, not on each side. A 1440x3200 screen becomes 3200x1440, whose
        // 4,608,000 pixels exceed 2,073,600, so the result is 1920x1080. A 2400x800 screen has
        // 1,920,000 pixels, under the cap, so 2400x800 is returned even though it is wider than
        // 1920.
        return if (w.toLong() * h > 1920L * 1080) Size(1920, 1080) else Size(w, h)
    }
}
