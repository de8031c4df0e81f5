// Replacement for the stream error handler (outside code, not served).
package handlers

import kotlinx.coroutines.flow.FlowCollector

interface ErrorHandler {
    suspend fun handle(collector: FlowCollector<Any?>, cause: Throwable)
}
