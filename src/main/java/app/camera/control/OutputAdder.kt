/*
 * Appends secondary to the outputs list of primary when run; both kinds take the same w0.c_2 cast.
 */
package app.camera.control

// Kind 1 hands output secondary to processor node primary, kind 5 to a dual node (also a w0.c_2).
class OutputAdder(@JvmField val kind: Int, @JvmField val primary: Any?, @JvmField val secondary: Any?) : Runnable {
    override fun run() {
        (primary as w0.c_2).outputs.add(secondary as w0.l_2)
    }
}
