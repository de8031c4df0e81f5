package app.camera.control

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.util.Size

// Display info: f is the largest display's size, c() the preview size (that size, landscape, within 1080p).
class DisplayInfo(private val context: Context) {
    @JvmField val c = Any()
    @JvmField var f: Size? = null

    fun a(): Size = context.getSystemService(DisplayManager::class.java)!!.displays.map {
        val p = Point()
        it.getRealSize(p)
        Size(p.x, p.y)
    }.maxBy { it.width.toLong() * it.height }

    fun c(): Size {
        val s = synchronized(c) { f ?: a().also { f = it } }
        val w = maxOf(s.width, s.height)
        val h = minOf(s.width, s.height)
        return if (w.toLong() * h > 1920L * 1080) Size(1920, 1080) else Size(w, h)
    }
}
