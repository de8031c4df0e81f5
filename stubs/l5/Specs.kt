// Replacement for the transport runtime's metadata cursor reader (outside code).
package l5

import android.database.Cursor

// Fills event id -> set of p3.f_2 (name, value) from an event_metadata cursor.
class j_2(private val m: HashMap<Any?, Any?>) : p3.e_2 {
    override fun apply(o: Any?): Any? {
        val c = o as Cursor
        while (c.moveToNext()) {
            (m.getOrPut(c.getLong(0)) { LinkedHashSet<Any?>() } as MutableSet<Any?>).add(p3.f_2(c.getString(1), c.getString(2)))
        }
        return m
    }
}
