// Replacement for the coroutine intrinsics' suspension marker (outside code, not served).
package m6

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED as REAL

enum class a_2 { COROUTINE_SUSPENDED }

internal fun real(r: Any?): Any? = if (r === a_2.COROUTINE_SUSPENDED) REAL else r

internal fun own(r: Any?): Any? = if (r === REAL) a_2.COROUTINE_SUSPENDED else r

// Runs real suspend code under a hand-written frame; the frame is resumed once if it suspends.
internal fun bridge(frame: Continuation<Any?>, body: suspend () -> Any?): Any? =
    own(body.startCoroutineUninterceptedOrReturn(frame))
