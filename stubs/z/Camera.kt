// Replacement for the camera library's metadata, config, saved state and metering helpers (outside code, not served).
package z

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import kotlinx.coroutines.Deferred

abstract class r_2 {
    companion object {
        @JvmField
        val U: q_2 = q_2
    }
}

object q_2 {
    // The restored state a new session starts from: a copy, empty when none was saved.
    fun c(saved: Map<*, *>?): Map<Any?, Any?> = LinkedHashMap(saved ?: emptyMap<Any?, Any?>())
}

// Camera id a and its metadata i.
class j_2(val a: String, val i: r_2)

class l1_2

object MeteringRegions {
    @JvmField
    val defaultRegions = arrayOf(MeteringRectangle(0, 0, 0, 0, MeteringRectangle.METERING_WEIGHT_DONT_CARE))
}

// Sets the given regions (null leaves one as it is).
fun v.Session.updateMeteringRegions(
    aeRegions: List<MeteringRectangle>?,
    awbRegions: List<MeteringRectangle>?,
    afRegions: List<MeteringRectangle>?,
): Deferred<Any?> {
    val values = LinkedHashMap<Any?, Any?>()
    aeRegions?.let { values[CaptureRequest.CONTROL_AE_REGIONS] = it.toTypedArray() }
    awbRegions?.let { values[CaptureRequest.CONTROL_AWB_REGIONS] = it.toTypedArray() }
    afRegions?.let { values[CaptureRequest.CONTROL_AF_REGIONS] = it.toTypedArray() }
    return submit(values)
}
