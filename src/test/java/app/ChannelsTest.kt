/*
 * Robolectric tests that build MainActivity and play the Dart side. Calls go in through
 * engine.dart.send and replies come back decoded, while messages sent to Dart are caught with
 * engine.dart.setMessageHandler. Handlers that onCreate registered are found by channel name in
 * the messenger's handlers map. Replies that are posted rather than sent at once arrive only after
 * the main looper is idled, and several tests assert both before and after idle to show this.
 */
package app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.a1_2
import app.adapter.PluginAdapter
import app.adapter.MessageChannel
import app.camera.bridge.PluginHandler
import app.channel.CallHandler
import app.channel.ReplyTask
import app.channel.RestorationResponder
import io.flutter.plugin.platform.ViewRegistry
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.function.IntFunction
import keys.PendingReply
import messaging.ReplySink
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import v5.k_2
import v5.s_2
import viewchannel.ResizeRequest
import viewchannel.TouchPayload
import viewchannel.ViewCreationRequest

@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    /**
     * Built lazily once per test instance, so each test gets a fresh activity whose channels
     * onCreate has wired.
     */
    private val a by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    /**
     * How a null reply reads once decoded, meaning no handler answered.
     */
    private val ni = "not implemented"
    private val platform = "flutter/platform"
    private val scanner = "dev.steenbakker.mobile_scanner/scanner/event"

    /**
     * The PluginHandler that onCreate registered for that channel name.
     */
    private fun dispatcher(name: String) = a.engine.messenger.handlers[name] as PluginHandler

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun decode(reply: ByteBuffer?, codec: v5.n_2): Any? =
        if (reply == null) ni else try { codec.decodeEnvelope(reply) } catch (e: g5.a_2) { e }

    // Plays the Dart side: a method call and its decoded answer.
    private fun call(name: String, method: String, args: Any?, codec: v5.n_2 = k_2.a): Any? {
        // Stays "unanswered" if the answer comes after send returns, so a returned value shows
        // that the call was answered at once.
        var answer: Any? = "unanswered"
        // A kind 0 PluginHandler carries the method name and arguments for encodeCall.
        a.engine.dart.send(name, codec.encodeCall(PluginHandler(0, method, args))) { answer = decode(it, codec) }
        return answer
    }

    /**
     * Collects each reply, decoded the same way as in call, into the given list.
     */
    private fun sink(codec: v5.n_2, into: MutableList<Any?>) = ReplySink { into.add(decode(it, codec)) }

    @Test
    fun methodCallsAnswerSuccessErrorOrNotImplemented() {
        // A JSONArray argument succeeds with a null result.
        assertNull(call(platform, "SystemChrome.setEnabledSystemUIOverlays", JSONArray()))
        val e = call(platform, "SystemChrome.setEnabledSystemUIOverlays", JSONObject()) as g5.a_2
        assertEquals("error", e.code)
        assertTrue(e.message!!.contains("JSONArray"))
        // A JSONObject where an array is expected fails with code "error". The message names
        // JSONArray, and the details hold a stack trace beginning with the ClassCastException, as
        // MessageChannel.error builds it.
        assertTrue((e.details as String).startsWith("java.lang.ClassCastException"))
        assertEquals(ni, call(platform, "SystemChrome.unknown", null))
        // An unknown method on either channel gets a null reply.
        assertEquals(ni, call("flutter/processtext", "ProcessText.unknown", null, s_2.a))
    }

    @Test
    fun basicMessagesAreAnsweredEncodedOrEmptyOnFailure() {
        // Kind 16 makes this a basic-message channel; its handler echoes each message with "!"
        // added and throws for "boom".
        MessageChannel(a.engine.messenger, "test/basic", k_2.a, null, 16, false)
            .setHandler(v5.b_2 { message, reply -> if (message == "boom") error("boom") else reply.d("$message!") })
        val answers = ArrayList<Any?>()
        for (m in listOf("hi", "boom")) a.engine.dart.send("test/basic", k_2.a.a(m)) { answers.add(k_2.a.b(it)) }
        // A throwing handler still answers, with an empty reply that decodes to null, and logs
        // exactly one error under BasicMessageChannel#<name>.
        assertEquals(listOf("hi!", null), answers)
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("BasicMessageChannel#test/basic").single().type)
    }

    @Test
    fun platformParsesOverlaysAndStyleAndRejectsUnknownNames() {
        // The PluginHandler whose secondary keeps the last platform setting that was applied.
        val owner = (dispatcher(platform).primary as p3.j_2).W as PluginHandler
        assertNull(call(platform, "SystemChrome.setEnabledSystemUIOverlays", JSONArray("[\"SystemUiOverlay.bottom\",\"SystemUiOverlay.top\"]")))
        // Overlay names become enum values in the order they were given.
        assertEquals(listOf(u5.l_2.BOTTOM_OVERLAYS, u5.l_2.TOP_OVERLAYS), owner.secondary)
        val style = JSONObject("{\"statusBarColor\":5,\"statusBarIconBrightness\":\"Brightness.dark\",\"systemNavigationBarColor\":null}")
        assertNull(call(platform, "SystemChrome.setSystemUIOverlayStyle", style))
        val s = owner.secondary as k.y3_2
        assertEquals(5, s.statusBarColor)
        assertEquals(u5.f_2.DARK, s.statusBarIconBrightness)
        assertNull(s.systemNavigationBarColor)
        // Fields that are present are parsed, an explicit null stays null, and missing fields are
        // null.
        assertNull(s.systemNavigationBarContrastEnforced)
        val e = call(platform, "SystemChrome.setEnabledSystemUIOverlays", JSONArray("[\"LEFT\"]")) as g5.a_2
        assertEquals("No such overlay: LEFT", e.message)
        // An unknown overlay name answers with an error and leaves the earlier style in place, so
        // parsing fails before anything is stored.
        assertSame(s, owner.secondary)
    }

    @Test
    fun textInputLocalizationAndProcessTextAreServed() {
        val state = JSONObject("{\"text\":\"ab\",\"selectionBase\":1,\"selectionExtent\":2,\"composingBase\":0,\"composingExtent\":1}")
        assertEquals(
            JSONObject(PluginHandler.buildTextEditingState("ab", 1, 2, 0, 1)).toString(),
            call("flutter/textinput", "TextInput.setEditingState", state).toString(),
        )
        // getStringResource answers with the string found for key "ok".
        assertEquals("OK", call("flutter/localization", "Localization.getStringResource", JSONObject().put("key", "ok")))
        val action = ResolveInfo().apply { nonLocalizedLabel = "Translate"; activityInfo = ActivityInfo().apply { name = "x.T"; packageName = "x" } }
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), action)
        // With one PROCESS_TEXT activity registered, queryTextActions answers with a map from
        // activity name to label.
        assertEquals(mapOf("x.T" to "Translate"), call("flutter/processtext", "ProcessText.queryTextActions", null, s_2.a))
    }

    @Test
    fun keyboardStateAnswersThePressedKeys() {
        val kb = a.keyboardState
        // Marks key 97 as pressed with logical key 65 in the keyboard's pressed-key map, reached
        // through the channel's nested fields.
        val channel = kb.secondary as p3.j_2
        (((channel.X as a1_2).X as Array<*>)[0] as k5.g0_2).X[97L] = 65L
        val keyboard = "flutter/keyboard"
        assertEquals(mapOf(97L to 65L), call(keyboard, "getKeyboardState", null, s_2.a))
        // The answer is also kept as the handler's primary.
        assertEquals(mapOf(97L to 65L), kb.primary)
        @Suppress("UNCHECKED_CAST")
        assertThrows(UnsupportedOperationException::class.java) { (kb.primary as MutableMap<Long, Long>)[1L] = 1L }
        assertEquals(ni, call(keyboard, "other", null, s_2.a))
        channel.X = null
        // After the channel's X is cleared, getKeyboardState still answers with the same map.
        assertEquals(mapOf(97L to 65L), call(keyboard, "getKeyboardState", null, s_2.a))
    }

    @Test
    fun keyEventsGoToTheDartSideAndCompleteTheirReply() {
        val sent = ArrayList<JSONObject>()
        // Plays the Dart key handler: it records every event and answers handled only for keydown.
        a.engine.dart.setMessageHandler("flutter/keyevent") { m, reply ->
            val event = k_2.a.b(m) as JSONObject
            sent.add(event)
            reply.a(k_2.a.a(JSONObject().put("handled", event["type"] == "keydown")))
        }
        val down = PendingReply()
        a.keyResponder.handleKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON), down)
        // The reply is completed with true and is no longer active.
        assertEquals(listOf(false, true), listOf(down.active, down.payload))
        // With shift held, plainCodePoint is the unshifted 97, while codePoint and character are
        // the shifted ones.
        assertEquals(listOf(97, 65, "A"), listOf("plainCodePoint", "codePoint", "character").map { sent[0][it] })
        val up = PendingReply()
        a.keyResponder.handleKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A), up)
        // keyup is sent with the unshifted character and is answered as not handled.
        assertEquals(listOf("keyup", 97, "a", false), listOf(sent[1]["type"], sent[1]["codePoint"], sent[1]["character"], up.payload))
        val other = PendingReply()
        a.keyResponder.handleKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2), other)
        // ACTION_MULTIPLE is never sent, since only two events were recorded, and its reply
        // completes at once with false.
        assertEquals(listOf(false, false, 2), listOf(other.active, other.payload, sent.size))
    }

    @Test
    fun scannerEventsReachTheDartSideWhileListened() {
        val events = ArrayList<Any?>()
        // Records every event that is sent to Dart on the scanner channel.
        a.engine.dart.setMessageHandler(scanner) { m, _ -> events.add(s_2.a.decodeEnvelope(m!!)) }
        assertNull(call(scanner, "listen", null, s_2.a))
        a.scanner.postOnMainThread(mapOf("code" to "1"))
        assertTrue(events.isEmpty())
        idle()
        // postOnMainThread queues the event, and it reaches Dart only when the main looper runs.
        assertEquals(listOf(mapOf("code" to "1")), events)
        assertNull(call(scanner, "cancel", null, s_2.a))
        assertNull(a.scanner.primary)
        a.scanner.postOnMainThread(mapOf("code" to "2"))
        idle()
        // After cancel, primary is null and posted events are dropped.
        assertEquals(1, events.size)
    }

    @Test
    fun workerRunsOperationsAndRejectsBadArguments() {
        val replies = ArrayList<Any?>()
        // A kind 2 responder whose replies go through sink into replies.
        val responder = RestorationResponder(2, dispatcher("flutter/processtext"), sink(s_2.a, replies))
        fun run(method: String, args: Any?) = ReplyTask(CallHandler(a), PluginHandler(0, method, args), responder, 0).run()
        // checkUpgradeStatus answers at once, reporting that no upgrade is available.
        run("checkUpgradeStatus", mapOf<String, Any>())
        assertEquals(false, (replies.single() as Map<*, *>)["upgradeAvailable"])
        run("check", mapOf("options" to mapOf("versionCode" to Long.MAX_VALUE)))
        assertEquals(1, replies.size)
        idle()
        // check with the largest versionCode answers only after the main looper runs, because
        // CallHandler posts its work there, and it reports an upgrade.
        assertEquals(true, (replies[1] as Map<*, *>)["upgradeAvailable"])
        run("check", null)
        run("check", "x")
        // Null arguments and arguments that are not a Map are rejected with "Exception
        // encountered" and a message that names the problem.
        assertEquals(
            listOf("Exception encountered" to "Method call arguments are null", "Exception encountered" to "Method call arguments must be a Map"),
            replies.drop(2).map { (it as g5.a_2).code to it.message },
        )
    }

    @Test
    fun respondersForwardStoreOrSend() {
        val sent = ArrayList<Any?>()
        // A responder that wraps a kind 2 responder.
        val main = RestorationResponder(RestorationResponder(2, dispatcher("flutter/processtext"), sink(s_2.a, sent)))
        main.replySuccess("ok")
        main.sendRestorationData("c", "m", null)
        main.replyEmpty()
        assertTrue(sent.isEmpty())
        idle()
        // All three replies are posted, so nothing is sent until the main looper idles. They then
        // arrive in order, with the empty reply reading as not implemented.
        assertEquals(listOf("ok", "c", ni), sent.map { if (it is g5.a_2) it.code else it })
        val state = restore.RestorationState()
        val bytes = byteArrayOf(1)
        val local = RestorationResponder(1, state, bytes)
        local.sendRestorationData("c", "m", null)
        assertNull(state.data)
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("RestorationChannel").single().type)
        local.replySuccess("ignored")
        // A kind 1 responder holds the restoration state and bytes. Sending an error stores
        // nothing and logs one error under RestorationChannel, while a success stores the bytes
        // given at construction, not the value of the reply.
        assertSame(bytes, state.data)
    }

    @Test
    fun backgroundCallDeliversOnTheHandlerThread() {
        val got = ArrayList<Any?>()
        fun task(call: loading.BackgroundCall) = ReplyTask().apply {
            source = call
            holder = Handler(Looper.getMainLooper())
            // The task runs source and hands its result to reply through holder's looper.
            reply = loading.CallResultListener { got.add(it to Looper.myLooper()) }
        }
        // Runs both tasks off the main thread, one returning 42 and one throwing.
        Thread { task { 42 }.run(); task { throw Exception() }.run() }.apply { start(); join() }
        // Delivery is posted to holder's looper, so nothing arrives before that looper runs.
        assertTrue(got.isEmpty())
        idle()
        // Both results arrive on the main looper, and the thrown one arrives as null.
        assertEquals(listOf(42 to Looper.getMainLooper(), null to Looper.getMainLooper()), got)
    }

    @Test
    fun settingsReplyRemovesItsConfiguration() {
        val first = u5.s_2(1)
        // Two configurations are waiting, with ids 1 and 2.
        val queue = ConcurrentLinkedQueue(listOf(first, u5.s_2(2)))
        var pending: m5.e_2? = null
        // Keeps the Dart-side reply instead of answering, so the removal can be seen waiting for
        // it.
        a.engine.dart.setMessageHandler("flutter/settings") { _, reply -> pending = reply }
        MessageChannel(a.engine.messenger, "flutter/settings", k_2.a, null, 16, false)
            .send(JSONObject().put("configurationId", 1), PluginHandler(12, first, n3.b_2(queue, null)))
        // Nothing is removed before the reply arrives.
        assertEquals(2, queue.size)
        pending!!.a(null)
        // An empty reply removes first and leaves configuration 2.
        assertEquals(listOf(2), queue.map { it.a })
    }

    @Test
    fun platformViewRequestsReachTheHoldingController() {
        val registry = ViewRegistry()
        val seen = ArrayList<Any>()
        // The box factory records what the controllers call on its view.
        registry.factories["box"] = IntFunction {
            object : View(a) {
                override fun setLayoutDirection(d: Int) { seen.add(d) }
                override fun clearFocus() { seen.add("unfocus") }
                override fun dispatchTouchEvent(e: MotionEvent) = seen.add(e.x)
            }
        }
        val first = io.flutter.plugin.platform.PlatformViewsController(registry)
        // A PluginAdapter over two controllers that share the registry; first keeps the created
        // views.
        val views = PluginAdapter(0, io.flutter.plugin.platform.PlatformViewsController2(registry), first)
        // The code creates the view, then throws.
        runCatching { views.createViewLayer(ViewCreationRequest(1, "box")) }
        // The view exists under id 1 even though the creation call threw.
        val view = first.requests.views[1]!!
        views.offsetView(1, 5.0, 7.0)
        views.setViewDirection(1, View.LAYOUT_DIRECTION_RTL)
        views.resizeView(ResizeRequest(1, 30, 40)) { w, h -> seen.add(w to h) }
        views.clearViewFocus(1)
        views.dispatchTouch(TouchPayload(1, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3f, 2f, 0)))
        // offsetView(1, 5, 7) ends up as translationY 5 and translationX 7, and the resize to
        // 30x40 sets the layout height to 40.
        assertEquals(listOf(5f, 7f, 40), listOf(view.translationY, view.translationX, view.layoutParams.height))
        // The view saw, in order, the direction, the size reported to the resize callback, the
        // unfocus and a touch at x 3.
        assertEquals(listOf(View.LAYOUT_DIRECTION_RTL, 30 to 40, "unfocus", 3f), seen)
        views.disposeView(1)
        // disposeView removes the view from first's views.
        assertTrue(first.requests.views.isEmpty())
        assertEquals(false, views.isSurfaceControlEnabled())
        val e = assertThrows(IllegalStateException::class.java) { views.createPlatformView(ViewCreationRequest(2, "none")) }
        // Creating a type that is not registered throws with this message.
        assertEquals("Trying to create a platform view of unregistered type: none", e.message)
    }
}
