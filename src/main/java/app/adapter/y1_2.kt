package app.adapter

class y1_2 {
    @JvmField
    val a = States()

    // Saved state by camera id.
    class States : HashMap<Any?, Map<*, *>>() {
        fun d(id: Any?): Map<*, *>? = get(id)
    }
}
