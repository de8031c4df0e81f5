/*
 * Keeps the capture request parameters currently in force and changes them while holding the map's
 * own monitor. Every change returns an already completed Deferred that holds a copy of the whole
 * map after the change, so later changes never alter a result already returned.
 */
package app.camera.control

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class RequestControl {
    // The capture request parameters in force, CaptureRequest.Key -> value, in the order set.
    @JvmField
    val params = LinkedHashMap<Any?, Any?>()

    // Removes the keys, so the camera's defaults apply to them again.
    fun removeParameters(keys: List<*>, priority: RequestPriority): Deferred<Any?> = update { keys.forEach { remove(it) } }

    /**
     * Applying the change and copying the map inside one synchronized block ties each copy to
     * exactly this change, with no other change between them.
     */
    private fun update(change: LinkedHashMap<Any?, Any?>.() -> Unit): Deferred<Any?> {
        val applied = synchronized(params) {
            params.change()
            // Example: with params {A=1}, setParameters {B=2} completes with {A=1, B=2}; a
            // following removeParameters [A] completes with {B=2}.
            LinkedHashMap(params)
        }
        return CompletableDeferred<Any?>().also { it.complete(applied) }
    }

    companion object {
        @JvmStatic
        fun setParameters(control: RequestControl, values: Map<*, *>): Deferred<Any?> = control.update { putAll(values) }
    }
}
