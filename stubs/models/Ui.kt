// Replacement for the bundle of a context and its model provider.
package models

class ContextModelBundle(@JvmField val context: android.content.Context, @JvmField val provider: androidx.lifecycle.a1_2)
