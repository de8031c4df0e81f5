// Replacement for a shared default instance (outside code, not served).
package o7

class d_2 private constructor() {
    companion object {
        @JvmField
        val W = d_2()
    }
}
