// Replacement for the transport runtime's payload encoding (outside code).
package g3

data class b_2(val name: String)
