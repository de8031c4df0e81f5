// Replacement for the camera library's camera state type (outside code, not served).
package d0

class g0_2
