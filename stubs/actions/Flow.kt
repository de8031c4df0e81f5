// Replacement for the stream start and completion actions (outside code, not served).
package actions

import kotlinx.coroutines.flow.FlowCollector

interface CompletionAction {
    suspend fun run(collector: FlowCollector<Any?>, cause: Throwable?)
}

interface StartAction {
    suspend fun run(collector: FlowCollector<Any?>)
}
