/*
 * Runs the adapter and handler helpers under Robolectric against real Android objects built from
 * the application context or a test activity. It covers deleting emoji spans on a key press, glyph
 * checks, the shared editable factory, wrapping and fading out action modes, page lifecycle
 * dispatch, loader managers, typeface results, scanner events and model bundles. Several tests
 * depend on posted work staying queued until the main looper is idled, so they assert state both
 * before and after idling. Main and Handle are minimal owner and action-mode types that several
 * tests share.
 */
package app

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import android.window.OnBackInvokedCallback
import androidx.lifecycle.a1_2
import androidx.lifecycle.b1_2
import androidx.lifecycle.u_2
import app.adapter.MultiBridge
import app.adapter.PluginAdapter
import app.camera.bridge.PluginHandler
import compat.CompatDelegate
import emoji.EmojiGlyphInfo
import emoji.EmojiReplacementSpan
import emoji.GlyphTable
import emoji.PaintGlyphChecker
import emojiedit.WatcherEditableFactory
import holders.ContextHolder
import io.flutter.plugin.editing.a_2
import java.nio.ByteBuffer
import java.time.Duration
import loaders.LoaderStateModel
import menus.MenuModel
import models.ContextModelBundle
import modes.ModeHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import textinput.InputTarget

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    /**
     * A named owner, so the loader manager's toString has a predictable class name to compare
     * against.
     */
    class Main : u_2

    class Handle : ModeHandle {
        override var title: CharSequence? = "t"
        override var subtitle: CharSequence? = null
        override var customView: View? = null
        override val menu: Menu get() = TODO()
        override fun invalidate() {}
        override fun finish() {}
    }

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the main looper, used to run posted work on demand with idle or idleFor.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * The identity hash in hex, in the same form that Object.toString and the adapter's toString
     * print it.
     */
    private fun hex(o: Any) = Integer.toHexString(System.identityHashCode(o))

    /**
     * Builds "abcdef" with two overlapping emoji spans, 1..4 and 2..4, and sets the selection. It
     * then runs a DEL key-down with the given meta state through deleteSpanAtCursor and returns
     * the handled flag paired with the text that is left.
     */
    private fun press(cursor: Int, end: Int = cursor, forward: Boolean = false, meta: Int = 0): Pair<Boolean, String> {
        val text = SpannableStringBuilder("abcdef")
        text.setSpan(EmojiReplacementSpan(), 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(EmojiReplacementSpan(), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        Selection.setSelection(text, cursor, end)
        val key = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, meta)
        return PluginAdapter.deleteSpanAtCursor(text, key, forward) to text.toString()
    }

    @Test
    fun keyPressDeletesTheFirstTouchedEmojiSpanWhole() {
        // Each case touches a span from the deleting side: 4 going backward ends both spans, 1
        // going forward starts the 1..4 span, and 3 lies inside both. In every case the whole 1..4
        // span ("bcd") goes, which leaves "aef".
        for ((cursor, forward) in listOf(4 to false, 1 to true, 3 to false, 3 to true)) {
            assertEquals(true to "aef", press(cursor, forward = forward))
        }
    }

    @Test
    fun keyPressKeepsSpansOnSelectionModifierOrNoTouch() {
        // Nothing is deleted when the span is not on the deleting side (1 backward deletes "a", 4
        // forward deletes "e"), when no span is touched (5), when the selection is a range (2..3),
        // or when Shift is held.
        for (result in listOf(press(1), press(4, forward = true), press(5), press(2, 3), press(4, meta = KeyEvent.META_SHIFT_ON))) {
            assertEquals(false to "abcdef", result)
        }
    }

    @Test
    fun glyphCheckAsksThePaintOncePerInfo() {
        val adapter = PluginAdapter(MultiBridge(context, Recorder()), settings.TextConfig(), PaintGlyphChecker())
        val table = GlyphTable(ByteBuffer.allocate(4), 0)
        val info = EmojiGlyphInfo(table)
        // Checking "a" (chars 1..2 of "xay") asks the paint, which finds no glyph, so the info
        // records state 1.
        assertFalse(adapter.hasGlyph("xay", 1, 2, info))
        assertEquals(1, info.glyphState)
        // The second call on the same info returns the cached answer. The thread-local builder
        // still holds "a" from the first check, which shows the paint was not asked about "xyz".
        assertFalse(adapter.hasGlyph("xyz", 0, 3, info))
        assertEquals("a", PaintGlyphChecker.builderCache.get().toString())
        // A fresh info that is already at state 2 answers true without any paint check.
        assertTrue(adapter.hasGlyph("xyz", 0, 3, EmojiGlyphInfo(table).apply { glyphState = 2 }))
    }

    @Test
    fun editTextGetsTheSpanWatcherAndTheSharedFactory() {
        // Building an adapter over an EditText installs the factory on it; two edits show that the
        // same shared instance is reused.
        val edits = List(2) { EditText(context).also { PluginAdapter(it) } }
        // Reads TextView's private factory field by reflection to see which factory each view
        // holds.
        val factory = TextView::class.java.getDeclaredField("mEditableFactory").apply { isAccessible = true }
        for (edit in edits) assertSame(WatcherEditableFactory.instance, factory.get(edit))
        assertEquals("android.text.DynamicLayout\$ChangeWatcher", WatcherEditableFactory.watcherClass!!.name)
        // Setting text with a surrogate-pair emoji after "a" must leave exactly one replacement
        // span, added by the watcher.
        edits[0].setText("a\uD83D\uDE00")
        assertEquals(1, edits[0].text.getSpans(0, 3, EmojiReplacementSpan::class.java).size)
    }

    /**
     * A callback that logs what it sees. Prepare appends the mode and the menu, and both adds
     * return true, so prepare reports true. Destroy appends the mode and the delegate's current
     * actionMode, so it needs a delegate.
     */
    class Recorder(val delegate: CompatDelegate? = null) : ActionMode.Callback {
        val seen = ArrayList<Any?>()
        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = seen.add(mode) && seen.add(menu)
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
        override fun onDestroyActionMode(mode: ActionMode) {
            seen += mode
            seen += delegate!!.actionMode
        }
    }

    @Test
    fun actionModeWrapsForTheCallbackAndFadesOutOnFinish() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = View(activity).also { activity.setContentView(it) }
        val delegate = CompatDelegate(activity.window, activity.window.decorView)
        val callback = Recorder(delegate)
        val adapter = PluginAdapter(MultiBridge(activity, callback), delegate, 2, false)
        val mode = Handle()
        // A MenuModel that forwards to a real popup menu, giving the adapter a menu it can wrap.
        val menu = object : MenuModel, Menu by PopupMenu(activity, bar).menu {}
        // Preparing twice checks the caching: seen[1] and seen[3] must be the same wrapper, not
        // the raw menu.
        assertTrue(adapter.onPrepareActionMode(mode, menu))
        adapter.onPrepareActionMode(mode, menu)
        val seen = callback.seen
        // The callback receives a platform ActionMode that wraps Handle, and Handle's title shows
        // through it.
        assertEquals("t", (seen[0] as ActionMode).title)
        assertNotSame(menu, seen[1])
        assertSame(seen[1], seen[3])
        // Puts the delegate into the state of an action mode that is on screen, with a back
        // callback and a running translation animator, so that finishing has something to tear
        // down.
        delegate.actionMode = mode
        delegate.actionModeView = bar
        delegate.backCallback = OnBackInvokedCallback {}
        delegate.fadeAnimator = bar.animate().translationX(50f)
        adapter.finishActionMode(mode)
        // Destroy gets the same wrapper as prepare did. The delegate still held Handle at that
        // moment, so actionMode is cleared only after the callback returns.
        assertSame(seen[0], seen[4])
        assertSame(mode, seen[5])
        // After finishing, both the mode and its back callback are dropped from the delegate.
        assertNull(delegate.actionMode)
        assertNull(delegate.backCallback)
        // Idling for a second lets the fade-out end. The sum is 0 only if alpha reached 0 and the
        // 50px translation never took effect.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(0f, bar.alpha + bar.translationX, 0f)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun pageEventsReachTheParentManagerFirst() {
        // top has no parent page, while child is nested under a page that belongs to top, so
        // events on child's dispatcher also concern top's.
        val top = pages.PageManager(pages.PageHost(null), null)
        val child = pages.PageManager(pages.PageHost(this), pages.Page(top))
        val page = pages.Page(child)
        val d = child.lifecycleDispatcher
        val events = listOf<() -> Unit>(
            { d.dispatchPreAttached(page, false) }, { d.dispatchAttached(page, false) },
            { d.dispatchPreCreated(page, false) }, { d.dispatchCreated(page, false) },
            { d.dispatchActivityCreated(page, false) }, { d.dispatchViewCreated(page, View(context), false) },
            { d.dispatchStarted(page, false) }, { d.dispatchResumed(page, false) },
            { d.dispatchPaused(page, false) }, { d.dispatchStopped(page, false) },
            { d.dispatchSaveInstanceState(page, Bundle(), false) }, { d.dispatchViewDestroyed(page, false) },
            { d.dispatchDestroyed(page, false) }, { d.dispatchDetached(page, false) },
        )
        // With both secondary lists empty, all fourteen events dispatch without error.
        events.forEach { it() }
        (d.secondary as MutableList<Any?>).add(null)
        (top.lifecycleDispatcher.secondary as MutableList<Any?>).add(Any())
        // After an entry that is not a valid registration is put into each dispatcher's list,
        // every event must throw IllegalStateException.
        for (event in events) assertThrows(IllegalStateException::class.java) { event() }
    }

    @Test
    fun loaderManager() {
        val store = b1_2()
        val owner = object : u_2 {}
        val anonymous = PluginAdapter(owner, store)
        val main = Main()
        val named = PluginAdapter(main, store)
        // The secondary is tied to the store, not to the owner: two owners over one store share
        // it, and a fresh store gives a different one.
        assertSame(anonymous.secondary, named.secondary)
        assertNotSame(anonymous.secondary, PluginAdapter(main, b1_2()).secondary)
        // toString holds the adapter's identity hash and the owner's class name without its
        // package plus the owner's identity hash. For an anonymous object that name is the binary
        // one, ending in $1.
        assertEquals("LoaderManager{${hex(named)} in Main{${hex(main)}}}", named.toString())
        assertEquals("LoaderManager{${hex(anonymous)} in UiHelpersTest\$loaderManager\$owner\$1{${hex(owner)}}}", anonymous.toString())
    }

    @Test
    fun typefaceResultsGoThroughTheExecutor() {
        val view = TextView(context)
        val callback = a_2(0, view)
        val handler = PluginHandler(0, callback, c6.h(Handler(Looper.getMainLooper())))
        // A typeface and a failure with reason 3 are both handed over, but each is only posted
        // through the executor.
        handler.handleTypefaceResult(q1.f_2(Typeface.MONOSPACE, 0))
        handler.handleTypefaceResult(q1.f_2(null, 3))
        // Until the looper runs the posted work, the view keeps its old typeface and no failure
        // reason is recorded.
        assertNotSame(Typeface.MONOSPACE, view.typeface)
        assertNull(callback.Y)
        looper.idle()
        assertSame(Typeface.MONOSPACE, view.typeface)
        assertEquals(3, callback.Y)
    }

    @Test
    fun mapPostedFromAnotherThreadReachesTheScannerListenerOnTheMainLooper() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val name = "dev.steenbakker.mobile_scanner/scanner/event"
        val events = ArrayList<Any?>()
        // Decodes every envelope that comes back on the event channel into events.
        activity.engine.dart.setMessageHandler(name, v5.c_2 { message, _ -> events += v5.s_2.a.decodeEnvelope(message!!) })
        // Sends a listen call, so that the scanner's event stream has an active sink.
        activity.engine.dart.send(name, v5.s_2.a.encodeCall(PluginHandler(0, "listen", null)), null)
        // Posts from a worker thread and joins it, so the post has certainly happened before the
        // check that nothing has arrived yet.
        Thread { activity.scanner.postOnMainThread(mapOf("name" to "barcode")) }.apply { start(); join() }
        assertEquals(0, events.size)
        looper.idle()
        assertEquals(listOf(mapOf("name" to "barcode")), events)
    }

    @Test
    fun contextModelBundleHoldsTheContextAndTheStoresProvider() {
        val store = b1_2()
        // Kind 15 builds the bundle from the holder's context and a provider over store.
        val bundle = PluginAdapter(15, a_2(1, store), ContextHolder(context)).get() as ContextModelBundle
        assertSame(context, bundle.context)
        // The provider's LoaderStateModel is the same object that a loader-manager adapter over
        // the same store uses, because both come from the store's map.
        assertSame(PluginAdapter(Main(), store).secondary, bundle.provider.x(LoaderStateModel::class.java))
    }

    @Test
    fun constructionRolesRunTheirSetUp() {
        val target = InputTarget()
        val view = EditText(context)
        // Auto-handwriting starts out on. Building the input adapter registers it as the target's
        // listener and turns handwriting off.
        assertTrue(view.isAutoHandwritingEnabled)
        val input = PluginAdapter(view, context.getSystemService(InputMethodManager::class.java)!!, target)
        assertSame(input, target.listener)
        assertFalse(view.isAutoHandwritingEnabled)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // The animator adapter wraps the single animator in an AnimatorSet.
        assertEquals(listOf(animator), (PluginAdapter(animator).secondary as AnimatorSet).childAnimations)
        // The remaining constructions only have to finish without throwing.
        PluginAdapter.createDefault()
        PluginAdapter(a1_2(b1_2(), LoaderStateModel.FACTORY))
        PluginAdapter()
        PluginAdapter(ops.WorkerHandle())
        PluginAdapter(tracing.DeviceSource(), tracing.DeviceListener())
        PluginHandler(g7.l1_2.d0)
        PluginHandler(20)
        PluginHandler("n", a4.b_2(), u5.a_2())
        PluginHandler(z2.b_2())
    }
}
