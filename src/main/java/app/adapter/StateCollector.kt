/*
 * The collector type that StateForwarder casts ref.element to before emitting.
 */
package app.adapter

import kotlinx.coroutines.flow.FlowCollector

interface StateCollector : FlowCollector<Any?>
