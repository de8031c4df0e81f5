// Replacement for the camera library's future helpers (outside code, not served).
package r0

import android.graphics.Typeface
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future

interface c_2 {
    fun a(value: Any?)

    fun l(error: Throwable)
}

// Kind 0: future Y is done; its value goes to callback Z's a, its failure to l.
// Kind 14: typeface Z goes to the text-input callback Y.
class e_2(@JvmField val kind: Int, @JvmField val Y: Any?, @JvmField val Z: Any?) : Runnable {
    override fun run() {
        if (kind == 14) {
            (Y as io.flutter.plugin.editing.a_2).onTypefaceRetrieved(Z as Typeface)
            return
        }
        val callback = Z as c_2
        val value = try {
            (Y as Future<*>).get()
        } catch (e: ExecutionException) {
            callback.l(e.cause ?: e)
            return
        } catch (e: Exception) {
            callback.l(e)
            return
        }
        callback.a(value)
    }
}

class f_2 : CompletableFuture<Any?>() {
    fun a(listener: Runnable, executor: Executor) {
        whenCompleteAsync({ _, _ -> listener.run() }, executor)
    }

    companion object {
        // The transform runs on the executor once the input has its value; a failure passes through.
        @JvmStatic
        fun f(input: CompletableFuture<*>, transform: w0.h, executor: Executor): f_2 {
            val out = f_2()
            input.whenCompleteAsync({ value, error ->
                if (error != null) {
                    out.completeExceptionally(error)
                } else {
                    try {
                        out.complete(transform.apply(value))
                    } catch (e: Exception) {
                        out.completeExceptionally(e)
                    }
                }
            }, executor)
            return out
        }
    }
}
