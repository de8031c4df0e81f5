// Replacement for the transport runtime's scheduler types and the camera library's size resolver (outside code).
package n3

import android.database.Cursor
import android.util.Size
import com.google.android.datatransport.runtime.backends.BackendRegistry
import java.util.concurrent.Executor
import m0.c0_2
import m0.o2_2

class a_2(val executor: Executor, val backends: BackendRegistry, val scheduler: b_2, val store: p3.g_2, val guard: p3.g_2)

class b_2 : p3.e_2 {
    @JvmField val kind: Int
    @JvmField var X: Any?
    @JvmField var Y: Any?
    @JvmField var Z: Any? = null

    constructor(x: Any?, y: Any?) {
        kind = 0
        X = x
        Y = y
    }

    constructor(x: Any?, y: Any?, z: Any?, kind: Int) {
        this.kind = kind
        X = x
        Y = y
        Z = z
    }

    // Kind 3: adds each event row of the cursor to the list Y, under the context Z.
    override fun apply(o: Any?): Any? {
        val c = o as Cursor
        val events = Y as ArrayList<Any?>
        while (c.moveToNext()) {
            val event = j3.a_2(
                c.getString(1), if (c.isNull(6)) null else c.getInt(6),
                c.getString(4)?.let { g3.b_2(it) } ?: p3.g_2.a0, c.getBlob(5), c.getLong(2), c.getLong(3), emptyMap(),
            )
            events.add(p3.b_2(c.getLong(0), Z as j3.b_2, event))
        }
        return events
    }

    // Size resolver (X camera info, Y max size or null): the sizes of the config's format, largest first.
    fun u(config: o2_2): List<Size> {
        val max = Y as Size?
        return (X as c0_2).sizes(config.t()).filter { max == null || it.width <= max.width && it.height <= max.height }
    }
}
