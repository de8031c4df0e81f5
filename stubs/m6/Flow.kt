// Replacement for the coroutine intrinsics' start of a suspend block under a frame (outside code, not served).
package m6

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Runs real suspend code under a hand-written frame; the frame is resumed once if it suspends.
internal fun bridge(frame: Continuation<Any?>, body: suspend () -> Any?): Any? =
    body.startCoroutineUninterceptedOrReturn(frame)
