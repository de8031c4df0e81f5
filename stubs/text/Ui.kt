// Replacement for the string-concatenation helper.
package text

object Strings {
    fun concat(a: String, b: String) = a + b
}
