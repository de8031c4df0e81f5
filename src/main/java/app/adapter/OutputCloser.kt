/*
 * A Runnable that closes its w0.l_2 output when it runs.
 */
package app.adapter

// Kind 25: closes output primary when run.
class OutputCloser(@JvmField val kind: Int, @JvmField val primary: Any?) : Runnable {
    override fun run() {
        (primary as w0.l_2).close()
    }
}
