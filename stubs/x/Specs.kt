// Replacement for the camera library's high-speed size resolver (outside code).
package x

import android.util.Range
import android.util.Size

class c_2(@JvmField val e: Lazy<List<Size>>) {
    companion object {
        @JvmField val f = Range(120, 120)

        // The sizes that every list holds, in the first list's order.
        @JvmStatic
        fun a(lists: List<*>): Iterable<Any?> {
            val r = ArrayList<Any?>((lists.firstOrNull() as List<*>?).orEmpty())
            for (l in lists) r.retainAll((l as List<*>).toSet())
            return r
        }
    }
}
