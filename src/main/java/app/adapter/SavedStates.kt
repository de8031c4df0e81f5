package app.adapter

class SavedStates {
    @JvmField
    val a = States()

    // Saved state by camera id.
    class States : HashMap<Any?, Map<*, *>>() {
        fun d(id: Any?): Map<*, *>? = get(id)
    }
}
