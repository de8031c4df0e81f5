/*
 * Holds a call's options map as given; its values may be null.
 */
package app.channel

class CallOptions(@JvmField val options: Map<String, Any?>)
