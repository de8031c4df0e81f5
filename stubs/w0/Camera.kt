// Replacement for the camera library's surface edges, outputs and processor node (outside code, not served).
package w0

import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

// A surface handed to a processor, with the format and the two camera descriptors to draw with.
class l_2(val surface: Surface, val source: m0.v0_2, val format: Int, val first: g0.h, val second: g0.h) {
    val closed = AtomicBoolean()

    fun close() {
        closed.set(true)
    }
}

open class c_2(private val executor: Executor) {
    // Set once the node is released.
    @JvmField
    val e = AtomicBoolean()

    // The outputs the processor has been given.
    @JvmField
    val outputs: MutableList<l_2> = CopyOnWriteArrayList()

    // Runs task on the processor's executor; if the executor refuses it, closer runs instead.
    fun b(task: Runnable, closer: Runnable) {
        try {
            executor.execute(task)
        } catch (refused: RejectedExecutionException) {
            closer.run()
        }
    }
}

// An edge: target bits f, its descriptor g, whether it transforms for the camera (c), and the surface link l.
class k_2(@JvmField val f: Int, @JvmField val g: g0.h, @JvmField val c: Boolean) {
    @JvmField
    var j = false

    @JvmField
    val l = m0.v0_2()

    @Volatile
    @JvmField
    var closed = false

    @JvmField
    var output: l_2? = null

    fun a() = check(!closed) { "Edge is already closed." }

    override fun toString() = "SurfaceEdge(target=" + k4.dd.a(f) + ", size=" + g.a + ")"
}

// Turns the surface the link provides into the output of the edge.
class h(private val edge: k_2, private val link: m0.v0_2, private val format: Int, private val first: g0.h, private val second: g0.h) {
    fun apply(surface: Any?): l_2 {
        edge.a()
        return l_2(surface as Surface, link, format, first, second)
    }
}
