// Replacement for the instance-provider interface.
package core

interface InstanceSource {
    fun get(): Any
}
