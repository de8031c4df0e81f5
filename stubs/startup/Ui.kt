// Replacement for the start-up thread check.
package startup

import android.os.Looper

object StartupCheck {
    fun run() = check(Looper.myLooper() == Looper.getMainLooper()) { "Must be started on the main thread" }
}
