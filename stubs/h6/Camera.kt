// Replacement for Kotlin's Pair as the camera code uses it (outside code, not served).
package h6

class f_2(@JvmField val W: Any?, @JvmField val X: Any?)
