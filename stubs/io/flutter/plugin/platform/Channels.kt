// Replacement for the Flutter embedding's two platform-view controllers (outside code, not served).
package io.flutter.plugin.platform

import android.view.View
import android.view.ViewGroup
import callbacks.ResizeCallback
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.view.AccessibilityBridge
import java.util.function.IntFunction
import viewchannel.ResizeRequest
import viewchannel.TouchPayload
import viewchannel.ViewCreationRequest

interface PlatformViewsAccessibilityDelegate {
    fun l(viewId: Int)
    fun h(viewId: Int): Boolean
    fun detachAccessibilityBridge()
    fun attachAccessibilityBridge(bridge: AccessibilityBridge)
}

class ViewRegistry {
    @JvmField val factories = HashMap<String, IntFunction<View>>()
}

class BridgeSlot {
    @JvmField var bridge: AccessibilityBridge? = null
}

// A controller's request delegate (primary = the owning controller): the views it created, by id.
class ViewRequests(@JvmField val primary: Any, @JvmField val registry: ViewRegistry) {
    @JvmField val views = HashMap<Int, View>()
    @JvmField val textures = HashMap<Int, Long>()
    private var nextTexture = 0L

    private fun view(viewId: Int) = views[viewId] ?: throw IllegalStateException("No platform view with id: $viewId")

    fun createViewLayer(request: ViewCreationRequest) {
        val factory = registry.factories[request.viewType]
            ?: throw IllegalStateException("Trying to create a platform view of unregistered type: ${request.viewType}")
        check(!views.containsKey(request.viewId)) { "A platform view with id ${request.viewId} exists" }
        views[request.viewId] = factory.apply(request.viewId)
    }

    /**
     * Only a counter starting at 0 is returned here, and no surface texture is created. Flutter
     * registers a real texture with the engine and returns that texture's id.
     */
    fun createTextureView(request: ViewCreationRequest): Long {
        createViewLayer(request)
        textures[request.viewId] = nextTexture
        return nextTexture++
    }

    fun disposeView(viewId: Int) {
        views.remove(viewId)
        textures.remove(viewId)
    }

    /**
     * The offsets are used as given here. Flutter first converts these logical pixels to physical
     * pixels using the display density.
     */
    fun offsetView(viewId: Int, top: Double, left: Double) {
        val view = view(viewId)
        view.translationY = top.toFloat()
        view.translationX = left.toFloat()
    }

    fun setViewDirection(viewId: Int, direction: Int) {
        view(viewId).layoutDirection = direction
    }

    /**
     * The new size is applied directly here and the callback runs at once. Flutter first scales
     * the size to physical pixels.
     */
    fun resizeView(request: ResizeRequest, callback: ResizeCallback) {
        view(request.viewId).layoutParams = ViewGroup.LayoutParams(request.width, request.height)
        callback.resized(request.width, request.height)
    }

    fun clearViewFocus(viewId: Int) {
        view(viewId).clearFocus()
    }

    fun dispatchTouch(event: TouchPayload) {
        view(event.viewId).dispatchTouchEvent(event.event)
    }
}

// The first controller: usesTexture(id) tells whether the view was made for a texture.
class PlatformViewsController @JvmOverloads constructor(registry: ViewRegistry = ViewRegistry()) {
    @JvmField val requests = ViewRequests(this, registry)
    @JvmField val bridgeSlot = BridgeSlot()
    @JvmField var synchronizesHierarchy = false

    fun usesTexture(viewId: Int) = requests.textures.containsKey(viewId)

    fun hasView(viewId: Int) = requests.views.containsKey(viewId)

    fun detachBridge() {
        bridgeSlot.bridge = null
    }
}

// The second controller: it holds the registry and the engine's JNI handle if attached.
class PlatformViewsController2 @JvmOverloads constructor(@JvmField val registry: ViewRegistry = ViewRegistry()) {
    @JvmField val requests = ViewRequests(this, registry)
    @JvmField val bridgeSlot = BridgeSlot()
    @JvmField var jni: FlutterJNI? = null

    fun hasView(viewId: Int) = requests.views.containsKey(viewId)

    fun detachBridge() {
        bridgeSlot.bridge = null
    }
}
