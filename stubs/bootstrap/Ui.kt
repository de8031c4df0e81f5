// Replacement for the client's one-time initialisation.
package bootstrap

import android.os.Looper

object ClientInit {
    @Volatile
    private var loaded = false

    // The client runs on Android's main looper, which must exist before the first client is made.
    fun ensureLoaded() {
        if (loaded) return
        checkNotNull(Looper.getMainLooper()) { "The main looper is not prepared" }
        loaded = true
    }
}
