/*
 * Starts MainActivity under Robolectric and checks how its engine is wired. The engine view must
 * be the first child of the content root, and exactly these six channels must have handlers. A
 * platform call sent through Dart must come back as a success envelope with a null result. A key
 * press on the activity must arrive on the Dart side as a keydown JSON message.
 */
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
                "flutter/keyboard", "dev.steenbakker.mobile_scanner/scanner/event"),
            activity.engine.messenger.handlers.keys,
        )
        // Dart calls flutter/platform and gets a JSON success envelope.
        var answer: Any? = "none"
        // Uses the JSON codec, so the arguments are a JSONArray holding one overlay name.
        val call = v5.k_2.a.encodeCall(app.camera.bridge.PluginHandler(0, "SystemChrome.setEnabledSystemUIOverlays", org.json.JSONArray("[\"SystemUiOverlay.top\"]")))
        activity.engine.dart.send("flutter/platform", call) { answer = v5.k_2.a.decodeEnvelope(it!!) }
        // The answer changed from "none" to null, so the reply arrived before send returned and
        // decoded as success with a null result.
        assertEquals(null, answer)
        // A key pressed on the app reaches the Dart side's flutter/keyevent handler.
        val sent = ArrayList<Any?>()
        activity.engine.dart.setMessageHandler("flutter/keyevent") { m, _ -> sent.add(v5.k_2.a.b(m)) }
        activity.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_B))
        val event = sent.single() as org.json.JSONObject
        // 30 is the Android key code of KEYCODE_B, forwarded unchanged together with the keydown
        // type.
        assertEquals(listOf("keydown", 30), listOf(event["type"], event["keyCode"]))
    }
}
