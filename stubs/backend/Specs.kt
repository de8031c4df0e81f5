// Replacement for the transport backend type (outside code).
package backend

interface Backend
