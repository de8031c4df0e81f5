// Replacement for the camera library's lazy system-service supplier (outside code, not served).
package lazyvalues

import android.content.Context

class ServiceSupplier(context: Context, name: String) {
    private val service by lazy { context.getSystemService(name) }

    fun get(): Any? = service
}
