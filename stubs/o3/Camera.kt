// Replacement for the camera library's linked-output callback (outside code, not served).
package o3

import java.util.concurrent.CancellationException

// Kind 23 (W the session holder, X the edge): the output is kept on the edge, or closed when the edge
// closed meanwhile; a failure is logged with the edge's target. The flag is not read.
class f_2(@JvmField val W: Any?, @JvmField val X: Any?, @JvmField val kind: Int, flag: Boolean) : r0.c_2 {
    override fun a(value: Any?) {
        val edge = X as w0.k_2
        val output = value as w0.l_2
        if (edge.closed) output.close() else edge.output = output
    }

    override fun l(error: Throwable) {
        val target = (X as w0.k_2).f
        if (target == 2 && error is CancellationException) {
            k4.d1_2.a(TAG, "Downstream VideoCapture failed to provide Surface.")
        } else {
            k4.d1_2.l(TAG, "Downstream node failed to provide Surface. Target: " + k4.dd.a(target), error)
        }
    }

    private companion object {
        const val TAG = "DualSurfaceProcessorNode"
    }
}
