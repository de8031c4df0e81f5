// Replacement for the transport delivery backend type (outside code).
package delivery

import transport.TransportEvent

interface DeliveryBackend : backend.Backend {
    fun decorate(event: TransportEvent): TransportEvent

    fun send(event: TransportEvent)
}
