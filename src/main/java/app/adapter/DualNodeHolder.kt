/*
 * Wraps one x0.e_2 node so that it can be handed to PluginHandler as a dual node.
 */
package app.adapter

class DualNodeHolder(@JvmField val node: x0.e_2)
