// Replacement for the camera library's stabilization mode (outside code).
package o0

enum class b_2 { OFF, ON, PREVIEW }
