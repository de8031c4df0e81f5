// Replacement for the dependency-injection provider interface (outside code).
package g6

interface a_2 {
    fun get(): Any?
}
