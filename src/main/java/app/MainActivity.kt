/*
 * Creates the Flutter engine when the activity is created, shows its view and puts handlers on the
 * engine's messenger. It keeps the handlers that key dispatch and callers reach later in lateinit
 * fields. Every field is assigned only in onCreate, so reading one before onCreate has run throws
 * UninitializedPropertyAccessException. Each key event goes first to keyResponder and then through
 * the default Activity dispatch, whose result is what gets returned.
 */
package app

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import app.adapter.PluginAdapter
import app.adapter.MessageChannel
import app.camera.bridge.PluginHandler
import io.flutter.embedding.engine.FlutterEngine
import keys.PendingReply
import keystore.DeviceKeyStore
import storage.StorageOptions
import viewchannel.KeyEventChannel

// Starts the engine's stand-in, joins its channels to the messenger and creates the parts that its callers take.
class MainActivity : Activity() {
    /**
     * Set in onCreate; its messenger carries every channel wired below, and tests reach handlers
     * through it by channel name.
     */
    lateinit var engine: FlutterEngine
    lateinit var keyboardState: PluginHandler
    lateinit var keyResponder: PluginAdapter
    lateinit var scanner: PluginAdapter
    lateinit var storageConfig: PluginAdapter
    lateinit var keyWrapper: PluginAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the engine is built, so it has finished before any channel handler below
        // exists.
        DeviceKeyStore.install()
        engine = FlutterEngine(this)
        setContentView(engine.view)
        val messenger = engine.messenger
        // These handlers are not stored in fields, so they can be reached only through the
        // messenger they are given.
        PluginHandler(messenger, 10)
        PluginHandler(messenger, 13)
        PluginHandler(messenger, 18)
        PluginHandler(messenger, packageManager)
        // One keyboard object is shared with the two handlers below, so the handler answering
        // "flutter/keyboard" reads the same pressed-key state.
        val keyboard = p3.j_2(0, null)
        PluginHandler(x5.a_2(), keyboard)
        keyboardState = PluginHandler(keyboard)
        // Kind 21 makes this a method channel whose calls are handled by keyboardState.
        MessageChannel(messenger, "flutter/keyboard", v5.s_2.a, null, 21, false).setHandler(keyboardState)
        keyResponder = PluginAdapter(KeyEventChannel(messenger))
        scanner = PluginAdapter(messenger)
        storageConfig = PluginAdapter(this, packageName)
        keyWrapper = PluginAdapter(this, StorageOptions(""))
    }

    // As the engine's view does, each key event goes to the Dart side, then on to Android.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A fresh reply is made for every event, and nothing waits on it; the value returned to
        // Android comes from super alone.
        keyResponder.handleKeyEvent(event, PendingReply())
        return super.dispatchKeyEvent(event)
    }
}
