// Replacement for the captured-variable reference (outside code, not served).
package w6

class o_2 {
    @JvmField
    var W: Any? = null
}
