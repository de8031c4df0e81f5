/*
 * A callback that receives one id string through publish.
 */
package app.adapter

interface StateSink {
    fun publish(id: String)
}
