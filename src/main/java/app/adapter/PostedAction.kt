/*
 * A Runnable that sends an empty reply through its RestorationResponder, whatever kind it holds.
 */
package app.adapter

import app.channel.RestorationResponder

class PostedAction(@JvmField val kind: Int, @JvmField val X: Any?) : Runnable {
    override fun run() {
        (X as RestorationResponder).replyEmpty()
    }
}
