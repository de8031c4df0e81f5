// Replacement for the camera library's logging, precondition and executor helpers (outside code, not served).
package k4

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

object DebugLog {
    @JvmStatic
    fun isDebugEnabled(tag: String) = Log.isLoggable(tag, Log.DEBUG)
}

object ac {
    @JvmStatic
    fun a(message: String, ok: Boolean) = require(ok) { message }

    @JvmStatic
    fun f(message: String, ok: Boolean) = check(ok) { message }
}

object d1_2 {
    @JvmStatic
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun l(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    @JvmStatic
    fun e(tag: String) = DebugLog.isDebugEnabled(tag)
}

object dd {
    // Names of the target bits: 1 preview, 2 video capture, 4 image capture.
    @JvmStatic
    fun a(target: Int) = listOf("PREVIEW", "VIDEO_CAPTURE", "IMAGE_CAPTURE")
        .filterIndexed { bit, _ -> target and (1 shl bit) != 0 }.joinToString("|")
}

object pb {
    @JvmStatic
    fun a() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
}

object ub {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    // Runs on the main thread.
    @JvmStatic
    fun d() = Executor { if (!main.post(it)) throw RejectedExecutionException() }
}

object z0_2 {
    @JvmStatic
    fun c(value: Any?) = f7.d_2(value)
}
