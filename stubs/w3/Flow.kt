// Replacement for the API failure exception that carries a status (outside code, not served).
package w3

import com.google.android.gms.common.api.Status

class d_2(@JvmField val status: Status) : Exception("${status.statusCode}: ${status.statusMessage ?: ""}")
