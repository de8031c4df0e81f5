/*
 * Packs many unrelated roles into one class: each constructor picks an integer kind and fills
 * primary and secondary, and each method casts those two fields to the types its role needs. The
 * roles include RSA key wrapping in the Android keystore, preference lookup with a fallback file,
 * emoji span deletion and glyph checks, and page lifecycle events passed to parent managers.
 * Others forward platform view requests to two controllers, turn key events into channel messages,
 * discover transport backends from service metadata, open cameras and collect Flows by kind. A
 * method works only on an instance built by the matching constructor; otherwise its first cast
 * fails.
 */
package app.adapter

import actions.CompletionAction
import actions.StartAction
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.util.LongSparseArray
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import base.DefaultConfig
import base.WorkTracker
import blocks.SuspendBlock
import bootstrap.ClientInit
import callbacks.ResizeCallback
import camera.CameraThreads
import channels.EventSinkProxy
import channels.EventStreamListener
import channels.Messenger
import chars.CharacterCombiner
import checked.AbortSignal
import checked.CheckedCollector
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import compat.CompatDelegate
import compat.FadeListener
import core.InstanceSource
import emoji.EmojiGlyphInfo
import emoji.EmojiReplacementSpan
import emoji.PaintGlyphChecker
import emojiedit.SpanWatcher
import emojiedit.WatcherEditableFactory
import functions.PairCallback
import handlers.ErrorHandler
import holders.ContextHolder
import input.KeyResponder
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate
import io.flutter.plugin.platform.PlatformViewsController
import io.flutter.plugin.platform.PlatformViewsController2
import io.flutter.view.AccessibilityBridge
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.spec.MGF1ParameterSpec
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.PriorityQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.security.auth.x500.X500Principal
import keys.PendingReply
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lazyvalues.ServiceSupplier
import loaders.LoaderStateModel
import lookup.ArrayMapLite
import menus.MenuModel
import menus.MenuWrapper
import messaging.EventChannelBridge
import models.ContextModelBundle
import modes.ModeHandle
import ops.WorkerHandle
import pages.Page
import pages.PageManager
import refs.MutableRef
import settings.TextConfig
import startup.StartupCheck
import storage.ResultSink
import storage.StorageCallback
import storage.StorageHandler
import storage.StorageOptions
import streams.FailingCollector
import streams.StreamOps
import tasks.MultiRunnable
import tasks.ReplyAdapter
import text.Strings
import textinput.InputTarget
import tracing.DeviceListener
import tracing.DeviceSource
import tracing.TraceLabels
import transform.GuardedCollector
import transform.MappedStream
import viewchannel.KeyEventChannel
import viewchannel.PlatformViewsRequestHandler
import viewchannel.ResizeRequest
import viewchannel.SourceStream
import viewchannel.TouchPayload
import viewchannel.ViewCreationRequest
import viewcompat.ViewHelpers

/**
 * Each interface is served by only some instances. The constructor's kind decides what primary and
 * secondary hold, and a method called on an instance whose fields hold other types fails at its
 * first cast.
 */
class PluginAdapter : StorageCallback, com.it_nomads.fluttersecurestorage.ciphers.b_2, EventStreamListener,
    PlatformViewsAccessibilityDelegate, PlatformViewsRequestHandler, Flow<Any?>, KeyResponder, InstanceSource {

    companion object {
        @JvmField
        var sharedInstance: PluginAdapter? = null

        @JvmStatic
        fun createDefault(): PluginAdapter {
            // Builds a kind 24 instance: WorkTracker in secondary, the config in primary, and
            // ClientInit.ensureLoaded() run once the fields are set.
            return PluginAdapter(DefaultConfig())
        }

        @JvmStatic
        fun deleteSpanAtCursor(editable: Editable, keyEvent: KeyEvent, forwardDelete: Boolean): Boolean {
            if (KeyEvent.metaStateHasNoModifiers(keyEvent.metaState)) {
                var selectionStart = Selection.getSelectionStart(editable)
                var selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                    return false
                }
                var index = 0
                var spans = editable.getSpans(selectionStart, selectionEnd, EmojiReplacementSpan::class.java)
                if (spans == null || spans.size <= 0) {
                    return false
                }
                var count = spans.size
                // Worked example with a span over 4..6. A backspace with the cursor at 6 matches
                // spanEnd, and a forward delete with the cursor at 4 matches spanStart. A cursor
                // at 5 sits inside, so either key removes 4..6. A backspace at 4 skips this span.
                while (index < count) {
                    var span = spans[index]
                    var spanStart = editable.getSpanStart(span)
                    var spanEnd = editable.getSpanEnd(span)
                    // the whole span goes when the cursor touches it from the deleting side or sits inside it
                    if ((!forwardDelete || spanStart != selectionStart) && (forwardDelete || spanEnd != selectionStart)
                        && (selectionStart <= spanStart || selectionStart >= spanEnd)) {
                        index++
                        continue
                    }
                    // Only the first matching span is deleted, and the method returns true
                    // immediately; later spans at the same cursor stay.
                    editable.delete(spanStart, spanEnd)
                    return true
                }
            }
            return false
        }
    }

    @JvmField
    val kind: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    /**
     * The argument order is kind, then secondary, then primary. The other constructors delegate
     * here with that order.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    constructor(kind: Int, primary: Any?) : this(kind, null, primary)

    /**
     * flag is not stored anywhere; only the three other values reach the fields.
     */
    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) : this(kind, secondary, primary)

    constructor(kind: Int) : this(kind, null, null)

    /**
     * Kind 3, for getStoredString: primary is the preference file named after name, and secondary
     * is the shared file that serves as a fallback. Mode 0 is Context.MODE_PRIVATE.
     */
    constructor(context: Context, name: String) : this(3, null, null) {
        primary = context.getSharedPreferences("FlutterSecureStorageConfiguration:$name", 0)
        secondary = context.getSharedPreferences("FlutterSecureStorageConfiguration", 0)
    }

    /**
     * Kind 4, for key wrapping. secondary starts as the Context, which setAppLocale needs. primary
     * becomes the keystore alias, built from the package name, a fixed middle part and
     * options.keySuffix(). An existing key pair under that alias is reused, and a new one is made
     * only if the private key or the certificate is missing.
     */
    constructor(context: Context, options: StorageOptions) : this(4, context, null) {
        var alias = context.packageName + ".FlutterSecureStoragePluginKeyOAEP" + options.keySuffix()
        // This must come before key generation, because buildKeyParameterSpec reads the alias from
        // primary.
        this.primary = alias
        var keyStore = KeyStore.getInstance("AndroidKeyStore")
        // Loading an AndroidKeyStore instance with null is required before any getKey or
        // getCertificate call.
        keyStore.load(null)
        var key: Key? = keyStore.getKey(alias, null)
        var certificate: Certificate? = keyStore.getCertificate(alias)
        if (key == null || certificate == null) {
            // The current default locale is saved so that the finally block can restore it,
            // whether generation succeeds or throws.
            var locale = Locale.getDefault()
            try {
                // Key generation runs with English as the default locale, set through setAppLocale
                // on both the JVM default and the context's configuration.
                this.setAppLocale(Locale.ENGLISH)
                var notBefore = Calendar.getInstance()
                var notAfter = Calendar.getInstance()
                // The certificate is valid from now until the same instant 25 years later.
                notAfter.add(Calendar.YEAR, 25)
                var instance = KeyPairGenerator.getInstance(
                    "RSA",
                    "AndroidKeyStore"
                )
                instance.initialize(this.buildKeyParameterSpec(notBefore, notAfter))
                // The returned pair is not kept. The keystore stores it under the alias, and d, p
                // and r later find it there by that alias.
                instance.generateKeyPair()
            } finally {
                this.setAppLocale(locale)
            }
        }
    }

    /**
     * Kind 6. A SpanWatcher becomes secondary and listens to text changes, and the EditText gets
     * one editable factory shared by the whole process.
     */
    constructor(editText: EditText) : this(6, null, editText) {
        var watcher = SpanWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked locking. The outer test skips the lock once the factory exists, and the
        // inner test makes sure that threads racing here create only one factory.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    var factory = WatcherEditableFactory()
                    try {
                        // The class is loaded with initialize set to false, so its static setup
                        // does not run. If the lookup throws, the error is swallowed, watcherClass
                        // keeps its earlier value and the factory is still installed.
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        // Every EditText built through this constructor gets the same factory instance.
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    /**
     * Kind 12: secondary holds a new AnimatorSet that plays the given animator.
     */
    constructor(animator: Animator) : this(12, null, null) {
        var animatorSet = AnimatorSet()
        this.secondary = animatorSet
        animatorSet.play(animator)
    }

    /**
     * Kind 26: secondary is an empty PriorityQueue and primary an empty LongSparseArray.
     */
    constructor() : this(26, PriorityQueue<Any>(), LongSparseArray<Any>())

    /**
     * Kind 28: StartupCheck.run() runs after the fields are set.
     */
    constructor(provider: androidx.lifecycle.a1_2) : this(28, WorkTracker(), provider) {
        StartupCheck.run()
    }

    constructor(config: DefaultConfig) : this(24, WorkTracker(), config) {
        ClientInit.ensureLoaded()
    }

    /**
     * Kind 9. The bridge's handler is this instance, so onListen and onCancel later store and
     * clear the event sink in primary.
     */
    constructor(messenger: Messenger) : this(9, null, null) {
        val channel = EventChannelBridge(messenger, "dev.steenbakker.mobile_scanner/scanner/event")
        secondary = channel
        channel.setHandler(this)
    }

    /**
     * Kind 13, used by the dispatch methods: primary is the PageManager and secondary a
     * copy-on-write list. Iterating that list walks a snapshot, even if another thread changes the
     * list meanwhile.
     */
    constructor(manager: PageManager) : this(13, CopyOnWriteArrayList<Any>(), manager)

    /**
     * Kind 25, for handleKeyEvent. The CharacterCombiner in secondary keeps its state across
     * events, so one instance should serve one stream of key events.
     */
    constructor(channel: KeyEventChannel) : this(25, CharacterCombiner(), channel)

    /**
     * Kind 14. On API 33 and above the view is prepared first. target.listener is set to this
     * instance, so the input target reports to it.
     */
    constructor(view: View, manager: InputMethodManager, target: InputTarget) : this(14, null, null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            InputViewHelper.prepare(view)
        }
        secondary = view
        primary = manager
        target.listener = this
    }

    /**
     * Kind 27. secondary is the LoaderStateModel obtained from store through
     * LoaderStateModel.FACTORY, and primary is the owner that toString names.
     */
    constructor(owner: androidx.lifecycle.u_2, store: androidx.lifecycle.b1_2) : this(27, null, owner) {
        secondary = androidx.lifecycle.a1_2(store, LoaderStateModel.FACTORY)
            .x(LoaderStateModel::class.java) as LoaderStateModel
    }

    constructor(handle: WorkerHandle) : this(29, handle, null)

    constructor(source: DeviceSource, listener: DeviceListener) : this(1, listener, source)

    /**
     * Kind 19. The block is cast to SuspendBlock here, and collect later casts secondary to
     * PairCallback, so the object passed in must be both.
     */
    constructor(stream: Flow<Any?>, block: PairCallback) : this(19, block as SuspendBlock, stream)

    /**
     * Kind 0, for openCamera: primary supplies the CameraManager and secondary holds the camera
     * threads.
     */
    constructor(supplier: ServiceSupplier, threads: CameraThreads) : this(0, threads, supplier)

    /**
     * Kind 5, for hasGlyph (secondary as PaintGlyphChecker) and for finishActionMode and
     * onPrepareActionMode (primary as MultiBridge).
     */
    constructor(bridge: MultiBridge, config: TextConfig, checker: PaintGlyphChecker) : this(5, checker, bridge)

    /**
     * The parent manager's dispatcher is told first, with true as onlyRecursive, so ancestors up
     * the chain see the event before this level's listener list is read. The other dispatch
     * methods follow the same order.
     */
    fun dispatchPreCreated(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchPreCreated(page, true)
        }
        // The iterator walks a snapshot of the copy-on-write list.
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    fun dispatchCreated(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchCreated(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * Each platform view request checks the id against secondary's PlatformViewsController2 and
     * then passes the request to the request handler of primary's PlatformViewsController.
     */
    override fun disposeView(viewId: Int) {
        (secondary as PlatformViewsController2).hasView(viewId)
        (primary as PlatformViewsController).requests.disposeView(viewId)
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchPreAttached(page: Page, onlyRecursive: Boolean) {
        val manager = primary as PageManager
        val owner = manager.host.owner
        val parent = manager.parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchPreAttached(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchActivityCreated(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchActivityCreated(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * The registry is reached through two hops: secondary's requests, then that object's primary.
     */
    override fun createPlatformView(request: ViewCreationRequest) {
        val registry = ((secondary as PlatformViewsController2).requests.primary as PlatformViewsController2).registry
        val viewType = request.viewType
        // A viewType with no registered factory fails here with a message naming the type.
        if (registry.factories.get(viewType) == null) {
            throw IllegalStateException(
                "Trying to create a platform view of unregistered type: $viewType")
        }
        throw ClassCastException()
    }

    override fun isSurfaceControlEnabled(): Boolean {
        // Returns false while no FlutterJNI is attached; otherwise the JNI object gives the
        // answer.
        val jni: FlutterJNI? = (secondary as PlatformViewsController2).jni
        if (jni == null) {
            return false
        }
        return jni.IsSurfaceControlEnabled()
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchStarted(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchStarted(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * The same Bundle passes up to the parent, so every level writes into one state object.
     */
    fun dispatchSaveInstanceState(page: Page, state: Bundle, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchSaveInstanceState(page, state, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchResumed(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchResumed(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchPaused(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchPaused(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * The parent gets the same view object as this level.
     */
    fun dispatchViewCreated(page: Page, view: View, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchViewCreated(page, view, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchStopped(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchStopped(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * A lazy cache. While secondary is null, the service metadata is read once and turned into a
     * map from name to class name, stored in secondary. Later calls skip the read, even when the
     * map came out empty. Each call then creates a new factory by reflection.
     */
    fun loadBackendFactory(name: String): CctBackendFactory? {
        if (secondary == null) {
            val context = primary as Context
            var metadata: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    metadata = null
                } else {
                    // Without PackageManager.GET_META_DATA, metaData is null.
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), PackageManager.GET_META_DATA)
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        metadata = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                metadata = null
            }
            val backends: Map<String, String>
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String, String>()
                for (key in metadata.keySet()) {
                    val value = metadata.get(key)
                    // Only String values under keys that start with "backend:" count. The part of
                    // the key after its first 8 characters, the length of that prefix, is the
                    // class name.
                    if (value is String && key.startsWith("backend:")) {
                        // Example: key "backend:x.F" with value "a, b" maps both "a" and "b" to
                        // "x.F". Empty pieces, as in "a,,b", are skipped. If two keys list the
                        // same name, the one read later wins, and keySet order is not fixed.
                        for (part in value.split(",")) {
                            // The trim drops spaces and control characters, every char up to ' ',
                            // from both ends.
                            val trimmed = part.trim { it <= ' ' }
                            if (trimmed.isNotEmpty()) {
                                found[trimmed] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            secondary = backends
        }
        // An unknown name returns null without any reflection.
        val className = (secondary as Map<*, *>).get(name) as String? ?: return null
        try {
            // Needs a public no-argument constructor. A class that is not a CctBackendFactory
            // makes asSubclass throw ClassCastException, which none of the catches below handle.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * Kind 3: the value from the named file wins, the shared file is the fallback, and null means
     * neither has the key.
     */
    fun getStoredString(key: String): String? {
        val value = (primary as SharedPreferences).getString(key, null)
        if (value != null) {
            return value
        }
        return (secondary as SharedPreferences).getString(key, null)
    }

    fun hasGlyph(text: CharSequence, start: Int, end: Int, info: EmojiGlyphInfo): Boolean {
        // glyphState caches the answer on the info. 0 means not checked yet, so the paint is asked
        // at most once per info object.
        if (info.glyphState == 0) {
            val checker = secondary as PaintGlyphChecker
            val metadata = info.metadataItem()
            val offset = metadata.offsetOf(8)
            if (offset != 0) {
                (metadata.buffer as ByteBuffer).getShort(offset + metadata.position)
            }
            // One cached StringBuilder is reused, and setLength(0) clears text left by an earlier
            // check.
            val builderCache = PaintGlyphChecker.builderCache
            if (builderCache.get() == null) {
                builderCache.set(StringBuilder())
            }
            val builder = builderCache.get() as StringBuilder
            builder.setLength(0)
            var index = start
            // end is exclusive. Example: start 1, end 3 copies text[1] and text[2], such as the
            // two UTF-16 chars of one emoji.
            while (index < end) {
                builder.append(text[index])
                index++
            }
            // 2 = the paint can draw the sequence, 1 = it cannot
            info.glyphState = if (checker.paint.hasGlyph(builder.toString())) 2 else 1
        }
        return info.glyphState == 2
    }

    /**
     * The purposes PURPOSE_ENCRYPT | PURPOSE_DECRYPT are what d and p need for wrap and unwrap.
     * Digest, block mode and padding here are the only ones the generated key accepts, so they
     * must stay in step with the Cipher calls. The subject is "CN=" plus the alias, and the serial
     * is always 1.
     */
    fun buildKeyParameterSpec(notBefore: Calendar, notAfter: Calendar): KeyGenParameterSpec {
        // Called by the kind 4 constructor after primary holds the alias. On another kind the
        // String cast fails.
        val alias = primary as String
        return KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setCertificateSubject(X500Principal(Strings.concat("CN=", alias))).setDigests("SHA-256")
            .setBlockModes("ECB").setEncryptionPaddings("OAEPPadding")
            .setCertificateSerialNumber(BigInteger.valueOf(1L))
            .setCertificateNotBefore(notBefore.time).setCertificateNotAfter(notAfter.time).build()
    }

    /**
     * The wrapped callback is told first, then the delegate tears down. A pending popup show is
     * removed, and a running fade is cancelled before a new fade to alpha 0 starts, so two
     * animators never drive the same view. Finally the mode is cleared, insets are requested again
     * and the delegate is notified.
     */
    fun finishActionMode(mode: ModeHandle) {
        val bridge = this.primary as MultiBridge
        (bridge.primary as ActionMode.Callback).onDestroyActionMode(bridge.wrapActionMode(mode))
        val delegate = this.secondary as CompatDelegate
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showPopupRunnable)
        }
        if (delegate.actionModeView != null) {
            val running = delegate.fadeAnimator
            if (running != null) {
                running.cancel()
            }
            val animation = ViewHelpers.animate(delegate.actionModeView)
            animation.alpha(0.0f)
            delegate.fadeAnimator = animation
            animation.setListener(FadeListener(2, this))
        }
        delegate.actionMode = null
        val subDecor: View = delegate.subDecor
        val viewMap = ViewHelpers.tagMap
        subDecor.requestApplyInsets()
        delegate.onActionModeFinished()
    }

    /**
     * Each framework menu gets one MenuWrapper, kept in the bridge's menuCache, so repeated
     * prepare calls hand the callback the same wrapper object. The callback's return value is
     * passed straight back.
     */
    fun onPrepareActionMode(mode: ModeHandle, menu: Menu): Boolean {
        val subDecor: View = (this.secondary as CompatDelegate).subDecor
        val viewMap = ViewHelpers.tagMap
        subDecor.requestApplyInsets()
        val bridge = this.primary as MultiBridge
        val callback = bridge.primary as ActionMode.Callback
        val wrappedMode = bridge.wrapActionMode(mode)
        val menuCache = bridge.menuCache as ArrayMapLite
        var wrappedMenu = menuCache.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(bridge.secondary as Context, menu as MenuModel)
            menuCache.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
    }

    /**
     * The reply is reset before the id is published, so any reader reacting to the publish sees it
     * inactive with no payload.
     */
    fun clearAuthState(id: String) {
        val reply = this.primary as PendingReply

        reply.active = false
        reply.payload = null

        (this.secondary as StateSink).publish(id)
    }

    @Throws(CameraAccessException::class)
    fun openCamera(cameraId: String, callback: CameraDevice.StateCallback) {
        val threads = secondary as CameraThreads
        val manager = (primary as ServiceSupplier).get() as CameraManager
        val sectionName = TraceLabels.forCamera(cameraId) + "#openCamera"
        try {
            Trace.beginSection(sectionName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val executor = threads.executorHolder.value as Executor
                manager.openCamera(cameraId, executor, callback)
            } else {
                manager.openCamera(cameraId, callback, threads.handler())
            }
        } finally {
            Trace.endSection()
        }
    }

    fun postOnMainThread(map: Map<*, *>) {
        // Posts the work and returns at once. The runnable runs later on the main looper, with
        // this instance and the map.
        Handler(Looper.getMainLooper()).post(MultiRunnable(12, this, map))
    }

    /**
     * Kind 4 only, since secondary must be the Context. This changes the JVM default locale and
     * the locale in the resources' own Configuration object.
     */
    fun setAppLocale(locale: Locale) {
        Locale.setDefault(locale)
        val context = secondary as Context
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.createConfigurationContext(configuration)
    }

    override fun onSuccess(result: Any?) {
        // The values are read at most twice. If the first read fails and tryRecover accepts the
        // error, one retry runs. A failure of the retry, or a refused recovery, goes to the sink's
        // onFailure, so the caller never sees the exception.
        val request = result as com.it_nomads.fluttersecurestorage.ciphers.i_2
        val handler = secondary as StorageHandler
        val sink = primary as ResultSink
        try {
            sink.onSuccess(StorageHandler.readAllValues(handler, request))
        } catch (e: Exception) {
            if (StorageHandler.tryRecover(handler, "readAll", null, e)) {
                try {
                    sink.onSuccess(StorageHandler.readAllValues(handler, request))
                } catch (retryError: Exception) {
                    sink.onFailure(retryError)
                }
            } else {
                sink.onFailure(e)
            }
        }
    }

    /**
     * Both controllers get the same bridge. detachAccessibilityBridge undoes this on both.
     */
    override fun attachAccessibilityBridge(bridge: AccessibilityBridge) {
        (primary as PlatformViewsController).bridgeSlot.bridge = bridge
        (secondary as PlatformViewsController2).bridgeSlot.bridge = bridge
    }

    /**
     * The flag is set on the controller reached through primary's requests, not on primary itself.
     */
    override fun synchronizeHierarchy(enabled: Boolean) {
        ((primary as PlatformViewsController).requests.primary as PlatformViewsController).synchronizesHierarchy = enabled
    }

    /**
     * Wraps key with the public key from the alias's certificate. A missing certificate or public
     * key throws, with no fallback and no key generation here.
     */
    override fun d(key: Key): ByteArray {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = primary as String
        val certificate: Certificate? = keyStore.getCertificate(alias)
        if (certificate == null) {
            throw Exception(Strings.concat("No certificate found under alias: ", alias))
        }
        val publicKey: PublicKey? = certificate.publicKey
        if (publicKey == null) {
            throw Exception(Strings.concat("No key found under alias: ", alias))
        }
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding", "AndroidKeyStoreBCWorkaround")
        cipher.init(Cipher.WRAP_MODE, publicKey,
            OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT))
        return cipher.wrap(key)
    }

    override fun createViewLayer(request: ViewCreationRequest) {
        (primary as PlatformViewsController).requests.createViewLayer(request)
        throw NullPointerException()
    }

    override fun offsetView(viewId: Int, top: Double, left: Double) {
        (secondary as PlatformViewsController2).hasView(viewId)
        (primary as PlatformViewsController).requests.offsetView(viewId, top, left)
    }

    override fun setViewDirection(viewId: Int, direction: Int) {
        (secondary as PlatformViewsController2).hasView(viewId)
        (primary as PlatformViewsController).requests.setViewDirection(viewId, direction)
    }

    override fun get(): Any {
        // Builds a new bundle on each call from the holder's current Context and a provider
        // freshly taken from secondary.
        val context = (primary as ContextHolder).value as Context
        val provider = (secondary as io.flutter.plugin.editing.a_2).get()
        return ContextModelBundle(context, provider as androidx.lifecycle.a1_2)
    }

    override fun h(viewId: Int): Boolean {
        (secondary as PlatformViewsController2).hasView(viewId)
        // The answer comes only from primary. The id check against secondary runs first, and its
        // result is not used.
        return (primary as PlatformViewsController).usesTexture(viewId)
    }

    override fun createTextureView(request: ViewCreationRequest): Long {
        (primary as PlatformViewsController).requests.createTextureView(request)
        throw NullPointerException()
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The branches are chosen by kind, and the else branch takes every kind other than 16 to
        // 20.
        when (kind) {
            16 -> {
                val action = secondary as CompletionAction
                try {
                    (primary as SourceStream).collect(collector)
                } catch (e: Throwable) {
                    // the completion action sees the failure before it is rethrown
                    StreamOps.runCompletionSafely(FailingCollector(e), action, e)
                    throw e
                }
                // On normal completion the action runs with a collector tied to the current
                // coroutine context, and release runs even if the action throws.
                val checked = CheckedCollector(collector, coroutineContext)
                try {
                    action.run(checked, null)
                } finally {
                    checked.release()
                }
            }
            17 -> {
                // Kind 17: the start action emits first, and only after it finishes and its
                // collector is released is the upstream flow in secondary collected.
                val checked = CheckedCollector(collector, coroutineContext)
                try {
                    (primary as StartAction).run(checked)
                } finally {
                    checked.release()
                }
                (secondary as Flow<Any?>).collect(collector)
            }
            18 -> {
                // Kind 18: catchUpstream gives back the upstream error, or null when the upstream
                // ended normally. Only an error reaches the handler, which may still emit to the
                // collector.
                val error = StreamOps.catchUpstream(primary as PluginAdapter, collector)
                if (error != null) {
                    (secondary as ErrorHandler).handle(collector, error)
                }
            }
            19 -> {
                // A new MutableRef on each collect call keeps the guard state apart for every
                // collector.
                val flag = MutableRef()
                (primary as Flow<Any?>).collect(GuardedCollector(flag, collector, secondary as PairCallback))
            }
            20 -> {
                val upstream = primary as PluginAdapter
                // Kind 20: the rule in secondary decides, inside the forwarding collector, when to
                // abort the upstream.
                val forwarding = ForwardingCollector(2, secondary as MatchRule, collector)
                try {
                    upstream.collect(forwarding)
                } catch (e: AbortSignal) {
                    // only an abort raised by this collector ends the stream quietly
                    if (e.owner !== forwarding) {
                        throw e
                    }
                    // After a quiet abort this still throws if the coroutine was cancelled, so a
                    // cancellation is not mistaken for a normal end.
                    coroutineContext.ensureActive()
                }
            }
            else -> {
                (primary as MappedStream).collect(ForwardingCollector(4, collector, secondary as EmitTarget))
            }
        }
    }

    override fun onListen(sink: EventSinkProxy) {
        // primary holds the sink only between onListen and onCancel. Code sending events must
        // expect null outside that window.
        primary = sink
    }

    /**
     * Both controllers are asked about the id, and neither answer is returned.
     */
    override fun l(viewId: Int) {
        (secondary as PlatformViewsController2).hasView(viewId)
        (primary as PlatformViewsController).hasView(viewId)
    }

    override fun m(context: Context): Cipher? {
        return null
    }

    /**
     * The callback goes on to primary's request handler, which answers the resize.
     */
    override fun resizeView(request: ResizeRequest, callback: ResizeCallback) {
        (secondary as PlatformViewsController2).hasView(request.viewId)
        (primary as PlatformViewsController).requests.resizeView(request, callback)
    }

    /**
     * Detaches primary before secondary, the same order attachAccessibilityBridge uses.
     */
    override fun detachAccessibilityBridge() {
        (primary as PlatformViewsController).detachBridge()
        (secondary as PlatformViewsController2).detachBridge()
    }

    override fun onCancel() {
        primary = null
    }

    /**
     * Reverses d: the private key from the keystore unwraps the bytes as an AES secret key. The OAEP
     * parameters must match d's exactly, SHA-256 for the main digest and SHA-1 for MGF1. Changing
     * either side makes keys wrapped earlier unreadable.
     */
    override fun p(wrappedKey: ByteArray): Key {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = primary as String
        val key: Key? = keyStore.getKey(alias, null)
        if (key == null) {
            throw Exception(Strings.concat("No key found under alias: ", alias))
        }
        if (key !is PrivateKey) {
            throw Exception("Not an instance of a PrivateKey")
        }
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding", "AndroidKeyStoreBCWorkaround")
        cipher.init(Cipher.UNWRAP_MODE, key,
            OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT))
        return cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY)
    }

    /**
     * The failure goes to the kind's result sink. No retry is made here, unlike onSuccess.
     */
    override fun onFailure(e: Exception) {
        (primary as ResultSink).onFailure(e)
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    override fun r() {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.deleteEntry(primary as String)
    }

    override fun handleKeyEvent(event: KeyEvent, reply: PendingReply) {
        val action = event.action
        // Only ACTION_DOWN (0) and ACTION_UP (1) are sent on. Other actions, such as
        // ACTION_MULTIPLE (2), reply false at once and send nothing.
        if (action != 0 && action != 1) {
            reply.complete(false)
            return
        }
        // combine runs for key-down and key-up alike, so the combiner's state moves on with every
        // accepted event.
        val character = (secondary as CharacterCombiner).combine(event.unicodeChar)
        val keyUp = action != 0
        val channel = primary as KeyEventChannel
        val responseHandler = ReplyAdapter(14, reply)
        val bridge = channel.bridge
        val message = HashMap<String, Any>()
        message["type"] = if (keyUp) "keyup" else "keydown"
        message["keymap"] = "android"
        message["flags"] = event.flags
        // plainCodePoint ignores modifiers, while codePoint uses the event's meta state. Example:
        // Shift+A gives 97 ('a') as plainCodePoint and 65 ('A') as codePoint.
        message["plainCodePoint"] = event.getUnicodeChar(0)
        message["codePoint"] = event.unicodeChar
        message["keyCode"] = event.keyCode
        message["scanCode"] = event.scanCode
        message["metaState"] = event.metaState
        message["character"] = character.toString()
        message["source"] = event.source
        message["deviceId"] = event.deviceId
        message["repeatCount"] = event.repeatCount
        // The reply is wrapped twice and only completes when the channel answers; this method
        // returns before that.
        bridge.send(message, ReplyAdapter(19, responseHandler))
    }

    override fun clearViewFocus(viewId: Int) {
        (secondary as PlatformViewsController2).hasView(viewId)
        (primary as PlatformViewsController).requests.clearViewFocus(viewId)
    }

    override fun toString(): String {
        // Kind 27 output has the form "LoaderManager{<hash> in <Owner>{<hash>}}", or "... in
        // null}}" when there is no owner. Every other kind uses the default toString.
        when (kind) {
            27 -> {
                val builder = StringBuilder(128)
                builder.append("LoaderManager{")
                builder.append(Integer.toHexString(System.identityHashCode(this)))
                builder.append(" in ")
                val owner = primary as androidx.lifecycle.u_2?
                if (owner == null) {
                    builder.append("null")
                } else {
                    var simpleName = owner.javaClass.simpleName
                    // Anonymous classes have an empty simple name, so the text after the last dot
                    // of the full name is used. Example: "a.b.Main$1" becomes "Main$1".
                    if (simpleName.length <= 0) {
                        simpleName = owner.javaClass.name
                        val lastDot = simpleName.lastIndexOf('.')
                        if (lastDot > 0) {
                            simpleName = simpleName.substring(lastDot + 1)
                        }
                    }
                    builder.append(simpleName)
                    builder.append('{')
                    builder.append(Integer.toHexString(System.identityHashCode(owner)))
                }
                return builder.append("}}").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * The touch event's viewId is checked against secondary, and then the whole event goes to
     * primary's request handler.
     */
    override fun dispatchTouch(event: TouchPayload) {
        (secondary as PlatformViewsController2).hasView(event.viewId)
        (primary as PlatformViewsController).requests.dispatchTouch(event)
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchViewDestroyed(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchViewDestroyed(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * Same order as dispatchPreAttached: the parent is called first, then the list is read.
     */
    fun dispatchAttached(page: Page, onlyRecursive: Boolean) {
        val manager = primary as PageManager
        val owner = manager.host.owner
        val parent = manager.parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchAttached(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchDestroyed(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchDestroyed(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }

    /**
     * Same order as dispatchPreCreated: the parent is called first, then the list is read.
     */
    fun dispatchDetached(page: Page, onlyRecursive: Boolean) {
        val parent = (primary as PageManager).parent
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchDetached(page, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.raise()
        }
    }
}
