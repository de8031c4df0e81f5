/*
 * A suspending predicate; ForwardingCollector kind 2 passes values only while test returns true.
 */
package app.adapter

interface MatchRule {
    suspend fun test(value: Any?): Boolean
}
