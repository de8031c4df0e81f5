// Replacement for a marker interface of the transport runtime (outside code).
package z2

interface h
