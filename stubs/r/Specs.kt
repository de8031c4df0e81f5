// Stand-in for the camera library's supported-combination search (outside code, not rebuilt): it takes the first
// supported size of each config, the resolved dynamic ranges and the folded frame rate.
package r

import android.hardware.camera2.CameraCharacteristics
import android.util.Range
import android.util.Size
import app.camera.control.DisplayInfo
import g0.b0_2
import m0.c0_2
import m0.c2_2
import m0.e_2
import m0.i2_2
import m0.j2_2
import m0.n_2
import m0.o2_2
import m0.s1_2

enum class i0_2 { WITHOUT_FEATURE_COMBO, WITH_FEATURE_COMBO, WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT }

data class j0_2(
    val mode: Int, val bitDepth: Int, val video: Boolean, val stabilization: o0.b_2, val jpegR: Boolean,
    val highSpeed: Boolean, val featureCombo: Boolean, val comboQuery: Boolean, val fps: Range<Int>, val strictFps: Boolean,
) {
    companion object {
        // A clear mask bit takes the argument for that field (bit 7: comboQuery, bit 8: fps).
        @JvmStatic
        fun a(q: j0_2, comboQuery: Boolean, fps: Range<Int>?, mask: Int): j0_2 = q.copy(
            comboQuery = if (mask and 128 != 0) q.comboQuery else comboQuery,
            fps = if (mask and 256 != 0) q.fps else fps!!,
        )
    }
}

class u_2(configs: Map<Any?, s1_2>) : m0.r2_2(configs)

class o_2 {
    @JvmField val c = Any()
    @JvmField val d = HashMap<String, l0_2>()
}

object m_2 {
    // The dynamic range each new config asks for, SDR where it asks for none, highest priority first.
    fun i(attached: ArrayList<*>, configs: List<*>, order: ArrayList<*>): LinkedHashMap<Any?, Any?> {
        val r = LinkedHashMap<Any?, Any?>()
        for (x in order) {
            val c = configs[(x as Number).toInt()] as s1_2
            // No check against the camera's supported dynamic ranges happens here, unlike
            // CameraX's dynamic range resolver, which throws when no supported range matches.
            r[c] = c.f(o2_2.DYNAMIC_RANGE, b0_2.SDR)
        }
        return r
    }
}

class l0_2(private val w: c0_2, @JvmField val y: DisplayInfo, @JvmField val C: x.c_2, @JvmField val t_3: Boolean) {
    @JvmField var v: m0.o_2? = null
    @JvmField val B = m_2

    fun p(mode: Int, format: Int, size: Size, s: c2_2?) = i2_2(mode, format, size, s)

    // Largest output size per format, with the display's preview size.
    fun b() {
        val m = LinkedHashMap<Any?, Any?>()
        w.b.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)?.outputFormats?.forEach { f ->
            w.sizes(f).firstOrNull()?.let { m[f] = it }
        }
        val p = y.previewSize()
        v = m0.o_2(p, m, p, m, p, m, m, m, m)
    }

    fun l(): m0.o_2 {
        if (v == null) b()
        return v!!
    }

    fun s(q: j0_2) {
        require(!q.highSpeed || C.e.value.isNotEmpty()) { "High-speed sessions are not supported by camera " + w.f() }
    }

    fun o(q: j0_2, attached: ArrayList<*>, sizes: Map<*, *>, configs: List<*>, order: ArrayList<*>, ranges: LinkedHashMap<*, *>): j2_2 {
        val a = LinkedHashMap<Any?, Any?>()
        for (x in order) {
            val c = configs[(x as Number).toInt()]
            val size = (sizes[c] as List<*>?)?.firstOrNull() as Size?
                ?: throw IllegalArgumentException("No supported surface combination is found for camera " + w.f())
            a[c] = n_2(size, ranges[c] as b0_2? ?: b0_2.SDR, null, q.fps)
        }
        val b = LinkedHashMap<Any?, Any?>()
        for (s in attached) {
            s as e_2
            b[s] = n_2(s.c, s.d, s.f, q.fps)
        }
        return j2_2(a, b, if (q.fps.upper > 0) q.fps.upper else Int.MAX_VALUE)
    }

    companion object {
        // Folds a new target range into the stored one; (0, 0) means unset.
        @JvmStatic
        fun n(new: Range<Int>, stored: Range<Int>, strict: Boolean): Range<Int> {
            if (stored == n_2.h) return new
            if (new == n_2.h) return stored
            if (strict) {
                require(new == stored) { "All targetFrameRate should be the same when strict fps is required" }
                return stored
            }
            return try {
                stored.intersect(new)
            } catch (e: IllegalArgumentException) {
                stored
            }
        }
    }
}
