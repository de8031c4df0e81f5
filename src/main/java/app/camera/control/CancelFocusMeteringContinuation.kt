/*
 * Cancels focus and metering on a camera session in two steps. It acquires the session through the
 * shared mutex to reset focus, waits for that reset, then acquires the session again to set the
 * AE, AWB and AF regions to the default regions. If acquisition is cancelled in either step, it
 * logs the cause and returns the shared failed result instead. A separate helper reads camera
 * state and turns any thrown exception into an error result carrying the current code.
 */
package app.camera.control

import android.hardware.camera2.params.MeteringRectangle
import android.util.Log
import k4.DebugLog
import kotlinx.coroutines.Deferred
import v.SessionMutex
import z.MeteringRegions
import z.updateMeteringRegions
import z1.CameraErrorResult
import z1.CameraResult
import z1.CameraStateSource
import java.util.Arrays
import java.util.concurrent.CancellationException

internal class CancelFocusMeteringContinuation(
    private val mutex: SessionMutex,
) {

    suspend fun cancelFocusAndMetering(): Deferred<Any?> {
        if (DebugLog.isDebugEnabled(TAG)) {
            Log.d(TAG, "UseCaseCameraRequestControlImpl#cancelFocusAndMeteringAsync")
        }
        val resetResult = try {
            // The use block closes the session when it ends, so it is released before the second
            // acquisition below.
            mutex.sessionAcquirer().acquireSession().use { session ->
                session.resetFocus(0L)
            }
        } catch (cause: CancellationException) {
            if (DebugLog.isDebugEnabled(TAG)) {
                Log.d(TAG, "Cannot acquire the CameraGraph.Session", cause)
            }
            // The await below still completes on this path, so the region update is still
            // attempted even when the reset never ran.
            RequestControlImpl.failedResult
        }
        // The regions are only cleared once the focus reset has finished.
        resetResult.await()
        return try {
            mutex.sessionAcquirer().acquireSession().use { session ->
                MeteringRegions.defaultRegions.let { emptyRegions: Array<MeteringRectangle> ->
                    session.updateMeteringRegions(
                        aeRegions = emptyRegions.asList(),
                        awbRegions = Arrays.asList(*emptyRegions),
                        afRegions = Arrays.asList(*emptyRegions),
                    )
                }
            }
        } catch (cause: CancellationException) {
            if (DebugLog.isDebugEnabled(TAG)) {
                Log.d(TAG, "Cannot acquire the CameraGraph.Session", cause)
            }
            RequestControlImpl.failedResult
        }
    }

    suspend fun stateResult(
        stateSource: CameraStateSource,
    ): Pair<CameraResult, Boolean> {
        val result = runCatching { stateSource.readState(true) }
            .getOrElse { exception ->
                CameraErrorResult(
                    throwable = exception,
                    code = stateSource.stateFlow().readCode(),
                )
            }
        // The second value is true on both the success path and the error path.
        return result to true
    }

    private companion object {
        const val TAG = "CXCP"
    }
}
