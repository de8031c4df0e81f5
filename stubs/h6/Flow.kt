// Replacement for the Unit value holder (outside code, not served).
package h6

object m_2 {
    @JvmField
    val a: Any = Unit
}
