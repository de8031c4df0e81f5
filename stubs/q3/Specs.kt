// Replacement for the transport runtime's critical-section interface (outside code).
package q3

interface b_2 {
    fun o(): Any?
}
