package app.camera.control

class f1_2 {
    // The capture request parameters in force, CaptureRequest.Key -> value, in the order set.
    @JvmField
    val params = LinkedHashMap<Any?, Any?>()

    // Removes the keys, so the camera's defaults apply to them again.
    fun l(keys: List<*>, priority: e1_2): g7.e0_2 = update { keys.forEach { remove(it) } }

    private fun update(change: LinkedHashMap<Any?, Any?>.() -> Unit): g7.e0_2 {
        val applied = synchronized(params) {
            params.change()
            LinkedHashMap(params)
        }
        return g7.o_2().also { it.complete(applied) }
    }

    companion object {
        @JvmStatic
        fun j(control: f1_2, values: Map<*, *>): g7.e0_2 = control.update { putAll(values) }
    }
}
