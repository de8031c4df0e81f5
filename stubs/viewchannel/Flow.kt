// Replacement for the source stream type (outside code, not served).
package viewchannel

import kotlinx.coroutines.flow.Flow

interface SourceStream : Flow<Any?>
