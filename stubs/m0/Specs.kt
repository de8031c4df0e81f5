// Replacement for the camera library's config, camera-info and stream-spec types (outside code).
package m0

import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.util.Range
import android.util.Size

/**
 * In this stub, options are keyed by plain strings such as "format". The camera library keys them
 * by typed option objects that have their own ids.
 */
open class s1_2(@JvmField val m: Map<Any?, Any?>) {
    fun f(key: Any?, default: Any?): Any? = if (m.containsKey(key)) m[key] else default
}

open class o2_2(m: Map<Any?, Any?>) : s1_2(m) {
    fun t(): Int = f(FORMAT, ImageFormat.PRIVATE) as Int
    fun i(): c2_2? = f(STREAM_USE_CASE, null) as c2_2?
    fun k(): Any? = f(CAPTURE_TYPE, null)
    // the config as attached at that resolution
    fun n(size: Size): Any = o2_2(m + (RESOLUTION to size))

    companion object {
        const val D = "priority"
        const val E = "sessionType"
        const val F = "targetFrameRate"
        const val G = "strictFps"
        const val FORMAT = "format"
        const val CAPTURE_TYPE = "captureType"
        const val DYNAMIC_RANGE = "dynamicRange"
        const val STABILIZATION = "stabilization"
        const val STREAM_USE_CASE = "streamUseCase"
        const val RESOLUTION = "resolution"
    }
}

class w_2(m: Map<Any?, Any?>) : s1_2(m) {
    companion object {
        const val h = "useCaseConfigFactory"
    }
}

class s0_2(m: Map<Any?, Any?>) : s1_2(m)

class c2_2

// Configs by capture type.
open class r2_2(@JvmField val configs: Map<Any?, s1_2>) {
    companion object {
        @JvmField val a = r2_2(emptyMap())
    }
}

class c0_2(private val id: String, @JvmField val b: CameraCharacteristics) {
    fun f(): String = id
    fun B(): Rect = b.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
    fun sizes(format: Int): List<Size> =
        b.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)?.getOutputSizes(format)
            ?.sortedByDescending { it.width.toLong() * it.height }.orEmpty()
}

data class n_2(@JvmField val a: Size, @JvmField val c: g0.b0_2, @JvmField val f: s0_2?, @JvmField val e: Range<Int>) {
    companion object {
        @JvmField val h = Range(0, 0)
    }
}

data class i2_2(val mode: Int, val format: Int, val size: Size, val streamUseCase: c2_2?)

data class e_2(
    @JvmField val a: i2_2, @JvmField val b: Int, @JvmField val c: Size, @JvmField val d: g0.b0_2,
    @JvmField val e: ArrayList<Any?>, @JvmField val f: s0_2?, @JvmField val g: Int, @JvmField val h: Range<Int>,
    @JvmField val i: Boolean, @JvmField val j: Any?,
)

class j2_2(@JvmField val a: LinkedHashMap<Any?, Any?>, @JvmField val b: LinkedHashMap<Any?, Any?>, @JvmField val c: Int)

data class o_2(
    @JvmField val a: Size, @JvmField val b: LinkedHashMap<Any?, Any?>, @JvmField val c: Size,
    @JvmField val d: LinkedHashMap<Any?, Any?>, @JvmField val e: Size, @JvmField val f: LinkedHashMap<Any?, Any?>,
    @JvmField val g: LinkedHashMap<Any?, Any?>, @JvmField val h: LinkedHashMap<Any?, Any?>, @JvmField val i: LinkedHashMap<Any?, Any?>,
)
