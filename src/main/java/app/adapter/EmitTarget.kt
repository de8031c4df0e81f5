/*
 * A suspending mapper; ForwardingCollector kind 4 emits the result of map downstream.
 */
package app.adapter

interface EmitTarget {
    suspend fun map(value: Any?): Any?
}
