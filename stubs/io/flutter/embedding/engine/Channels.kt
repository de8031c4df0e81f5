// Stand-in for the Flutter engine, its JNI handle and its view (outside code, not served).
package io.flutter.embedding.engine

import android.content.Context
import android.view.View

class FlutterJNI @JvmOverloads constructor(private val surfaceControl: Boolean = false) {
    fun IsSurfaceControlEnabled() = surfaceControl
}

// messenger is the platform side; dart is the Dart side's end: what one sends reaches the handlers registered on the other.
class FlutterEngine(context: Context) {
    @JvmField val messenger = i.j_2()
    @JvmField val dart = i.j_2()
    @JvmField val view = View(context).apply { setBackgroundColor(0xFF0175C2.toInt()) }

    init {
        messenger.peer = dart
        dart.peer = messenger
    }
}
