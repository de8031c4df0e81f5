package app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startJoinsTheChannelsToTheEngine() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity.engine.view, activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertEquals(
            setOf("flutter/platform", "flutter/textinput", "flutter/localization", "flutter/processtext",
                "dev.steenbakker.mobile_scanner/scanner/event"),
            activity.engine.messenger.handlers.keys,
        )
        // Dart calls flutter/platform and gets a JSON success envelope.
        var answer: Any? = "none"
        val call = v5.k_2.a.encodeCall(app.camera.bridge.PluginHandler(0, "SystemChrome.setEnabledSystemUIOverlays", org.json.JSONArray("[\"TOP_OVERLAYS\"]")))
        activity.engine.dart.send("flutter/platform", call) { answer = v5.k_2.a.decodeEnvelope(it!!) }
        assertEquals(null, answer)
    }
}
