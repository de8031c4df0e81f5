/*
 * Base type whose codec field is set by subclasses such as MessageChannel's messenger constructor.
 */
package app.adapter

open class ChannelHolder {
    @JvmField
    var codec: Any? = null
}
