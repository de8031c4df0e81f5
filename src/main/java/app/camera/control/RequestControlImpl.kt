/*
 * One shared Deferred, already completed with null; focus cancelling returns this exact object
 * when its coroutine is cancelled while it waits for the session.
 */
package app.camera.control

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

object RequestControlImpl {
    // Given when no session could be had: already complete, with no parameters applied.
    @JvmField
    val failedResult: Deferred<Any?> = CompletableDeferred<Any?>().also { it.complete(null) }
}
