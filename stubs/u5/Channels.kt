// Replacement for the Flutter embedding's text-input, system-chrome, keyboard and settings channel parts (outside code).
package u5

import androidx.lifecycle.a1_2
import app.camera.bridge.PluginHandler
import org.json.JSONException
import org.json.JSONObject

class a_2

enum class f_2(val dartName: String) {
    LIGHT("Brightness.light"), DARK("Brightness.dark");

    companion object {
        @JvmStatic
        fun a(name: String) = entries.firstOrNull { it.dartName == name } ?: throw NoSuchFieldException("No such brightness: $name")
    }
}

enum class l_2(val dartName: String) {
    TOP_OVERLAYS("SystemUiOverlay.top"), BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    companion object {
        @JvmStatic
        fun a(name: String) = entries.firstOrNull { it.dartName == name } ?: throw NoSuchFieldException("No such overlay: $name")
    }
}

class s_2(@JvmField val a: Int)

// Kind 4: the flutter/textinput handler. Kind 10: the keyboard handler a PluginHandler kind 28 binds (X = its
// responders, element 0 holding the pressed-key map); as a handler it answers through that PluginHandler (W).
class r_2(kind: Int, owner: Any?) : a1_2(kind), v5.m_2 {
    init {
        W = owner
        if (kind == 10) X = arrayOf<k5.i0_2>(k5.g0_2())
    }

    override fun r(call: PluginHandler, result: b5.i_2) {
        val owner = W as PluginHandler
        if (kind == 10) return owner.r(call, result)
        // Only TextInput.setEditingState is handled, and it is answered with the built state;
        // Flutter's TextInputChannel handles many more methods and answers setEditingState with
        // null.
        if (call.primary != "TextInput.setEditingState") return result.b()
        try {
            val state = call.secondary as JSONObject
            // The editing state is kept in the owner's secondary and answered back.
            owner.secondary = PluginHandler.buildTextEditingState(
                state.getString("text"), state.getInt("selectionBase"), state.getInt("selectionExtent"),
                state.getInt("composingBase"), state.getInt("composingExtent"),
            )
            result.d(owner.secondary)
        } catch (e: JSONException) {
            result.a("error", e.message, null)
        }
    }
}
