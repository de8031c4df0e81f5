// Replacement for the camera library's atomic reference (outside code, not served).
package f7

class d_2(@JvmField @Volatile var a: Any?)
