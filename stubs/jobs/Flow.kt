// Replacement for the job state check (outside code, not served), over kotlinx.coroutines.
package jobs

import kotlinx.coroutines.ensureActive
import kotlin.coroutines.CoroutineContext

object JobChecks {
    fun checkActive(context: CoroutineContext) = context.ensureActive()
}
