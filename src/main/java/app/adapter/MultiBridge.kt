/*
 * Turns ModeHandle objects into framework ActionMode instances for the app's callback. Wrappers
 * are kept in a list, so every later request for the same handle returns the same ActionMode.
 */
package app.adapter

import android.content.Context
import android.view.ActionMode
import lookup.ArrayMapLite
import modes.ModeHandle
import modes.WrappedMode

// The app's action-mode callback (primary) and its Context (secondary).
class MultiBridge(@JvmField val secondary: Context, @JvmField val primary: ActionMode.Callback) {
    @JvmField
    val menuCache = ArrayMapLite()
    private val modes = ArrayList<WrappedMode>()

    // One framework wrapper per handle, reused on later calls.
    fun wrapActionMode(mode: ModeHandle): ActionMode {
        // This is a linear search by reference, so two handles that are equal but are distinct
        // objects get separate wrappers.
        for (wrapper in modes) if (wrapper.handle === mode) return wrapper
        return WrappedMode(secondary, mode).also { modes += it }
    }
}
