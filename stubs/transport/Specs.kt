// Replacement for the transport's event and request types (outside code).
package transport

interface TransportEvent

class TransportRequest(@JvmField val backendName: String)
