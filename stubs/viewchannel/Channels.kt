// Replacement for the key-event channel and the platform-view request types (outside code, not served).
package viewchannel

import android.view.MotionEvent
import app.adapter.MessageChannel
import callbacks.ResizeCallback
import channels.Messenger

// Key messages go out as JSON basic messages on flutter/keyevent.
class KeyEventChannel(messenger: Messenger) {
    @JvmField val bridge = MessageChannel(messenger, "flutter/keyevent", v5.k_2.a, null, 16, false)
}

interface PlatformViewsRequestHandler {
    fun createPlatformView(request: ViewCreationRequest)
    fun createViewLayer(request: ViewCreationRequest)
    fun createTextureView(request: ViewCreationRequest): Long
    fun disposeView(viewId: Int)
    fun offsetView(viewId: Int, top: Double, left: Double)
    fun setViewDirection(viewId: Int, direction: Int)
    fun resizeView(request: ResizeRequest, callback: ResizeCallback)
    fun clearViewFocus(viewId: Int)
    fun dispatchTouch(event: TouchPayload)
    fun synchronizeHierarchy(enabled: Boolean)
    fun isSurfaceControlEnabled(): Boolean
}

/**
 * Holds only the id and type, whereas Flutter's creation request also carries size, position,
 * direction, display mode and creation params.
 */
class ViewCreationRequest(@JvmField val viewId: Int, @JvmField val viewType: String)

class ResizeRequest(@JvmField val viewId: Int, @JvmField val width: Int, @JvmField val height: Int)

class TouchPayload(@JvmField val viewId: Int, @JvmField val event: MotionEvent)
