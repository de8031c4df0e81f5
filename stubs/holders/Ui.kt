// Replacement for the context holder.
package holders

class ContextHolder(@JvmField val value: android.content.Context)
