package app.adapter

object y_2 {
    fun z(value: Any?) {
        if (value == null) throw NullPointerException()
    }
}
