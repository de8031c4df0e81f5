// Replacement for the coroutine Continuation type (outside code, not served).
package l6

typealias c_2 = kotlin.coroutines.Continuation<Any?>
