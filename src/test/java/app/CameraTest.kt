/*
 * Robolectric tests that drive camera adapters and handlers directly. Cameras and their
 * characteristics are created through Robolectric shadows: chars fills a fresh characteristics
 * object, and open registers camera "0" and opens it. Outputs share one lazily made Surface and
 * one 640x480 descriptor. Each check reads results straight from the objects under test, from
 * ShadowTrace or from ShadowLog.
 */
package app

import android.content.Context
import android.graphics.*
import android.hardware.camera2.*
import android.hardware.camera2.CameraCharacteristics.Key
import android.hardware.camera2.CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE as ACTIVE
import android.hardware.camera2.CaptureRequest.*
import android.os.Looper
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Surface
import app.adapter.*
import app.camera.bridge.PluginHandler
import app.camera.control.*
import camera.CameraThreads
import g0.b0_2
import g0.f2_2
import java.util.AbstractMap.SimpleEntry
import java.util.concurrent.RejectedExecutionException
import kotlinx.coroutines.*
import lazyvalues.ServiceSupplier
import m0.n_2
import m0.o2_2.Companion.E
import m0.o2_2.Companion.F
import m0.o2_2.Companion.G
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import z1.*

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    // The application context; open registers camera "0" with its CameraManager shadow.
    private val ctx: Context = RuntimeEnvironment.getApplication()

    // The cast to Key<Any> lets one call set keys whose value types differ.
    @Suppress("UNCHECKED_CAST")
    private fun chars(vararg kv: Pair<Key<*>, Any>) = ShadowCameraCharacteristics.newCameraCharacteristics()
        .also { c -> kv.forEach { shadowOf(c).set(it.first as Key<Any>, it.second) } }

    // Passes for any Exception subclass, as long as its message matches exactly.
    private fun fails(message: String, f: () -> Any?) = assertEquals(message, assertThrows(Exception::class.java) { f() }.message)

    // Registers camera "0" with empty characteristics and opens it. Idling the camera thread's
    // looper means everything queued there has run before open returns.
    private fun open(callback: CameraDevice.StateCallback): PluginAdapter {
        shadowOf(ctx.getSystemService(CameraManager::class.java)).addCamera("0", chars())
        val threads = CameraThreads()
        return PluginAdapter(ServiceSupplier(ctx, Context.CAMERA_SERVICE), threads).apply {
            openCamera("0", callback)
            shadowOf(threads.handler().looper).idle()
        }
    }

    // Lazy, so only tests that use a Surface create the SurfaceTexture; the edge test releases it
    // when it ends.
    private val surface by lazy { Surface(SurfaceTexture(0)) }

    private fun output() = w0.l_2(surface, m0.v0_2(), 34, desc, desc)

    // One size with a crop rect covering the whole frame, shared by every output and edge in these
    // tests.
    private val desc = g0.h(Size(640, 480), Rect(0, 0, 640, 480), null, 0, false)

    @Test
    fun openCamera() {
        val source = CameraStateSource()
        val adapter = open(source)
        // After open, the source's state flow holds the opened CameraDevice, and its id is the one
        // that was requested.
        assertEquals("0", (source.stateFlow().state.value as CameraDevice).id)
        // An id that the shadow manager does not know makes openCamera throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { adapter.openCamera("9", source) }
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
        // Both opens, including the failing one, open and close a trace section named
        // Camera-<id>#openCamera, so no section is left open.
        assertEquals(listOf("Camera-0#openCamera", "Camera-9#openCamera"), ShadowTrace.getPreviousSections().toList())
    }

    @Test
    fun zoomInsideItsRange() {
        val active = Rect(0, 0, 4000, 3000)
        // A 4000x3000 active array plus a settings-override list that contains 1.
        val keys = chars(ACTIVE to active, CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES to intArrayOf(0, 1))
        val zoom = PluginHandler(0, CameraMetadataHolder(CharacteristicsMetadata(keys)), Range(0.6f, 10f))
        val control = RequestControl()
        // The zoom limits come from the Range given to the handler, and the crop region from the
        // active array.
        assertEquals(listOf(0.6f, 10f, active), listOf(zoom.getMinZoomRatio(), zoom.getMaxZoomRatio(), zoom.getCropSensorRegion()))
        zoom.applyZoomRatio(10f, control)
        // Because the camera lists overrides, applying a ratio also sets CONTROL_SETTINGS_OVERRIDE
        // to 1. The upper bound 10 is accepted, so the range check includes its ends.
        assertEquals(mapOf(CONTROL_ZOOM_RATIO to 10f, CONTROL_SETTINGS_OVERRIDE to 1), control.params)
        zoom.resetZoom(control)
        // resetZoom removes both keys, so no parameter is left.
        assertEquals(mapOf<Any, Any>(), control.params)
        PluginHandler(0, CameraMetadataHolder(CharacteristicsMetadata(chars())), Range(0.6f, 10f)).applyZoomRatio(0.6f, control)
        // When no overrides are listed, only the ratio is set, and the lower bound 0.6 is
        // accepted.
        assertEquals(mapOf(CONTROL_ZOOM_RATIO to 0.6f), control.params)
        fails("Failed requirement.") { zoom.applyZoomRatio(12f, control) }
        // 12 and 0.5 lie outside 0.6..10, so a require check fails with Kotlin's default message.
        fails("Failed requirement.") { zoom.applyZoomRatio(0.5f, control) }
    }

    @Test
    fun sessionStatesReachEveryCallback() {
        // Kind 19 reports primary as the session and keeps a callback list in secondary.
        val handler = PluginHandler(19)
        val heard = ArrayList<String>()
        fun callback(name: String) = object : CameraCaptureSession.StateCallback() {
            fun hear(s: CameraCaptureSession, what: String) {
                // Every callback must receive the very same session object, which is the handler's
                // primary.
                assertSame(handler.primary, s)
                heard += name + what
            }
            override fun onConfigured(s: CameraCaptureSession) = hear(s, "+")
            override fun onConfigureFailed(s: CameraCaptureSession) = hear(s, "!")
            override fun onClosed(s: CameraCaptureSession) = hear(s, "-")
        }
        (handler.secondary as f7.d_2).a = listOf(callback("a"), callback("b"))
        handler.notifyConfigured("0")
        handler.notifyConfigureFailed("0")
        handler.notifyClosed("0")
        // Each notify reaches every callback in list order before the next notify starts.
        assertEquals(listOf("a+", "b+", "a!", "b!", "a-", "b-"), heard)
    }

    @Test
    fun surfaceOutputsAndEdgeLink() {
        // Executors that run tasks inline, so any output change happens during the call.
        val node = w0.c_2 { it.run() }
        val dualNode = x0.e_2 { it.run() }
        val single = PluginHandler(21, w0.k_2(1, desc, false), n3.b_2(node, null))
        val dual = PluginHandler(0, w0.k_2(2, desc, false), DualNodeHolder(dualNode))
        val (a, b, c, d, e) = List(5) { output() }
        single.a(a)
        dual.a(b)
        // This node's executor rejects the task, so output c is closed instead of added.
        PluginHandler(21, null, n3.b_2(w0.c_2 { throw RejectedExecutionException() }, null)).a(c)
        node.e.set(true)
        // Setting these flags makes the later outputs d and e get closed instead of added.
        dualNode.g.set(true)
        single.a(d)
        dual.a(e)
        assertEquals(listOf(a), node.outputs)
        assertEquals(listOf(b), dualNode.outputs)
        // Only a and b, given before the flags were set, were added and stay open; c, d and e are
        // closed.
        assertEquals(listOf(false, false, true, true, true), listOf(a, b, c, d, e).map { it.closed.get() })
        // Any failure logs an error naming the target: PREVIEW for the single node and
        // VideoCapture for the dual node, under the two SurfaceProcessorNode tags.
        single.l(IllegalStateException())
        dual.l(CancellationException())
        assertEquals(
            listOf("Downstream node failed to provide Surface. Target: PREVIEW", "Downstream VideoCapture failed to provide Surface."),
            listOf("", "Dual").map { ShadowLog.getLogsForTag(it + "SurfaceProcessorNode")[0].msg },
        )

        val holder = SessionHolder()
        val camera = m0.e0_2()
        val edge = w0.k_2(1, desc, false)
        val configs = x0.a_2(x0.OutConfig(34, Rect(), 90, true), x0.OutConfig(35, Rect(), 0, false))
        // Links the camera to the edge in the entry using the two output configs, and can be
        // called again to try a second link.
        fun link() = holder.linkOutputEdge(camera, camera, w0.k_2(1, desc, true), w0.k_2(1, desc, false), SimpleEntry(configs, edge))
        link()
        edge.l.c().complete(surface)
        // Supplying the surface and idling the main looper lets the link build the edge's output.
        shadowOf(Looper.getMainLooper()).idle()
        val out = edge.output!!
        // The output takes the supplied surface and the first config's format 34. Its first side
        // holds the camera and its second side holds null, and the rotations 90 and 0 follow the
        // order of the configs.
        assertEquals(listOf(surface, 34, camera, null, 90, 0), listOf(out.surface, out.format, out.first.e, out.second.e, out.first.f, out.second.f))
        // A second link of the same consumer fails.
        fails("Consumer can only be linked once.") { link() }
        surface.release()
    }

    @Test
    fun outputConfigAndSession() {
        val surface = m0.v0_2()
        // For build, cipher, entries, prefs, callback and buffer fill the m0.l_2 fields in that
        // order.
        val holder = SessionHolder().apply { cipher = surface; entries = listOf(surface); prefs = 1; callback = 2; buffer = b0_2.SDR }
        assertEquals(m0.l_2(surface, listOf(surface), 1, 2, b0_2.SDR), holder.build())
        holder.apply { cipher = null; buffer = null }
        // With cipher and buffer null, build fails with one message that names both properties,
        // surface first.
        fails("Missing required properties: surface dynamicRange") { holder.build() }

        val metadata = CharacteristicsMetadata(chars())
        // For newSession, the same fields carry the dispatchers, the metadata for camera "0", the
        // state and the options.
        holder.apply { cipher = c0.o_2(Dispatchers.Unconfined); entries = z.j_2("0", metadata); prefs = d0.g0_2(); buffer = z.l1_2() }
        // callback holds SavedStates; newSession looks up camera "0" there to get the restored
        // map.
        holder.callback = SavedStates().apply { states["0"] = mapOf("zoom" to 2f) }
        val request = SessionRequest()
        val s = holder.newSession(request, mapOf(1 to 2), mapOf(3 to 4))
        // Every SessionConfig field is the object supplied, and restored is the map saved under
        // "0".
        assertEquals(
            listOf(request, holder.cipher, metadata, mapOf(1 to 2), mapOf(3 to 4), holder.prefs, holder.buffer, mapOf("zoom" to 2f)),
            listOf(s.request, s.dispatchers, s.metadata, s.primary, s.secondary, s.state, s.options, s.restored),
        )
    }

    @Test
    fun streamSpecs() {
        // The camera offers two sizes in format 34, 1920x1080 and 640x480.
        val sizes = StreamConfigurationMapBuilder.newBuilder().addOutputSize(34, Size(1920, 1080)).addOutputSize(34, Size(640, 480))
        val info = m0.c0_2("0", chars(ACTIVE to Rect(0, 0, 4000, 3000), CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP to sizes.build()))
        // Registers the data for camera "0" with a DisplayInfo for ctx and an empty size list.
        val combinations = r.o_2().apply { d["0"] = r.l0_2(info, DisplayInfo(ctx), x.c_2(lazy { listOf<Size>() }), true) }
        val handler = PluginHandler(0, r.u_2(mapOf()), combinations)
        // Each use case is a preview whose extra config entries are given as pairs.
        fun useCase(vararg options: Pair<String, Any>) = f2_2(m0.o2_2(mapOf<Any?, Any?>(m0.o2_2.CAPTURE_TYPE to "PREVIEW", *options)))
        // old already carries a 640x480 SDR spec, as a use case that is already attached.
        val old = useCase().apply { i = n_2(Size(640, 480), b0_2.SDR, null, n_2.h) }
        // Resolves with old as the attached use case and new, when given, as the only added one;
        // combo turns on feature-combination checking.
        fun resolve(new: f2_2?, combo: Boolean = false) =
            handler.resolveStreamSpecs(0, info, ArrayList(listOfNotNull(new)), arrayListOf(old), m0.w_2(mapOf()), null, combo)

        val fps = Range(30, 30)
        val new = useCase(F to fps)
        val specs = mapOf(old to n_2(Size(640, 480), b0_2.SDR, null, fps), new to n_2(Size(1920, 1080), b0_2.SDR, null, fps))
        // A new 30 fps preview gets 1920x1080, old keeps 640x480 but takes the same fps range, and
        // the second value of the result is 30.
        assertEquals(listOf(specs, 30), resolve(new).run { listOf(a, b) })
        // With nothing new, old keeps its own spec and the second value is Int.MAX_VALUE.
        assertEquals(listOf(mapOf(old to old.i), Int.MAX_VALUE), resolve(null).run { listOf(a, b) })
        fails("All sessionTypes should be high-speed when any of them is high-speed") { resolve(useCase(E to 1)) }
        // A new use case whose E or G entry differs from old's makes resolution fail with these
        // messages.
        fails("All isStrictFpsRequired should be the same") { resolve(useCase(G to true)) }

        // Turns on debug logging for the CXCP tag, so each resolve after this point logs its
        // checking method.
        ShadowLog.setLoggable("CXCP", Log.DEBUG)
        val sixty = F to Range(60, 60)
        val stable = m0.o2_2.STABILIZATION to o0.b_2.ON
        resolve(useCase(sixty, stable))
        resolve(useCase(), true)
        resolve(useCase(sixty), true)
        resolve(useCase(sixty, stable), true)
        // The four resolves log, in order: 60 fps with stabilization but no combo goes without the
        // combo, a plain preview with combo still goes without it, 60 fps with combo tries without
        // it first and then with it, and 60 fps with stabilization and combo uses it at once.
        assertEquals(
            listOf("WITHOUT_FEATURE_COMBO", "WITHOUT_FEATURE_COMBO", "WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT", "WITH_FEATURE_COMBO"),
            ShadowLog.getLogsForTag("CXCP").map { it.msg }.filter { "checkingMethod" in it }.map { it.substringAfter("= ") },
        )
    }

    @Test
    fun cancelFocusThenStateResult(): Unit = runBlocking {
        // The mutex wraps a fresh RequestControl, so the cancel writes into that control.
        val mutex = v.SessionMutex(RequestControl())
        val cancel = CancelFocusMeteringContinuation(mutex)
        // With the session free, the cancel completes with the parameters now in force.
        val applied = cancel.cancelFocusAndMetering().await() as Map<*, *>
        val keys = listOf(CONTROL_AF_TRIGGER, CONTROL_AE_PRECAPTURE_TRIGGER, CONTROL_AE_REGIONS, CONTROL_AWB_REGIONS, CONTROL_AF_REGIONS)
        // Keys keep the order in which the cancel set them: both triggers, then the AE, AWB and AF
        // regions.
        assertEquals(keys, applied.keys.toList())
        assertArrayEquals(z.MeteringRegions.defaultRegions, applied[CONTROL_AF_REGIONS] as Array<*>)

        val held = mutex.acquireSession()
        var result: Any? = null
        // yield lets the launched call start and wait on the held session. Cancelling it then
        // makes the call return failedResult instead of throwing.
        launch { result = cancel.cancelFocusAndMetering() }.apply { yield(); cancel(); join() }
        // Releases the session only after the cancelled call has already ended.
        held.close()
        assertSame(RequestControlImpl.failedResult, result)

        val source = CameraStateSource()
        open(source)
        val device = source.stateFlow().state.value as CameraDevice
        // With the device open, the first value of stateResult is a CameraOpenResult for that
        // device.
        assertSame(device, (cancel.stateResult(source).first as CameraOpenResult).device)
        source.onError(device, CameraDevice.StateCallback.ERROR_CAMERA_DEVICE)
        val (error, flag) = cancel.stateResult(source)
        // After an ERROR_CAMERA_DEVICE error, stateResult gives a CameraErrorResult with code 4
        // and a CameraAccessException, and its flag is true.
        assertEquals(listOf(true, 4, CameraAccessException::class), listOf(flag, (error as CameraErrorResult).code, error.throwable::class))
    }

    @Test
    fun deviceQuirks() {
        // With the default quirk list, PluginHandler(0) holds null in both fields.
        assertEquals(listOf(null, null), PluginHandler(0).run { listOf(primary, secondary) })
        val tint = androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk()
        val device = t0.a_2.a
        // Replaces the static t0.a_2.a with a list that holds only PreviewGreenTintQuirk.
        t0.a_2.a = t0.a_2(listOf(tint))
        try {
            // The quirk then appears as secondary, while primary stays null.
            assertEquals(listOf(null, tint), PluginHandler(0).run { listOf(primary, secondary) })
        } finally {
            // Restored in finally, so later tests see the original value even when the assertion
            // fails.
            t0.a_2.a = device
        }
    }
}
