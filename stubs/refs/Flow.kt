// Replacement for the mutable reference (outside code, not served).
package refs

class MutableRef {
    // Holds itself until a value is set.
    @JvmField
    var value: Any? = this
}
