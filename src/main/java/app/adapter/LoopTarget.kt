/*
 * Wraps the stream that a LoopOwner's target refers to; StateForwarder forwards its values.
 */
package app.adapter

class LoopTarget(@JvmField val stream: j7.f0_2)
