// Replacement for the stream start and completion actions (outside code, not served).
package actions

import streams.ValueCollector

interface CompletionAction {
    suspend fun run(collector: ValueCollector, cause: Throwable?)
}

interface StartAction {
    suspend fun run(collector: ValueCollector)
}
