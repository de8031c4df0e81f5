// Replacement for the coroutine scope type (outside code, not served).
package l7

typealias d_2 = kotlinx.coroutines.CoroutineScope
