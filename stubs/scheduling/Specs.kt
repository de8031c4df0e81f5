// Replacement for the transport event scheduler (outside code).
package scheduling

import java.util.concurrent.Executor
import java.util.logging.Logger

class EventScheduler(@JvmField val backends: Map<String, backend.Backend>, @JvmField val executor: Executor) {
    companion object {
        @JvmField val LOGGER: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}
