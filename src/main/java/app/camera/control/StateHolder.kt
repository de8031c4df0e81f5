/*
 * A mutable holder for one f7.d_2 value, null until it is set.
 */
package app.camera.control

class StateHolder {
    @JvmField
    var a: f7.d_2? = null
}
