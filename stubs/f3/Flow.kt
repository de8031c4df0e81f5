// Replacement for the error thrown when a never-returning collection returns (outside code, not served).
package f3

class a_2 : RuntimeException()
