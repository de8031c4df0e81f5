// Replacement for the stream error handler (outside code, not served).
package handlers

import streams.ValueCollector

interface ErrorHandler {
    suspend fun handle(collector: ValueCollector, cause: Throwable)
}
