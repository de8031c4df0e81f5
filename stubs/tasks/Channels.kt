// Replacement for the posted runnables and reply adapters (outside code).
package tasks

import app.adapter.PluginAdapter
import app.channel.RestorationResponder
import channels.EventSinkProxy
import keys.PendingReply
import org.json.JSONObject

class PostedResult(@JvmField val kind: Int, @JvmField val X: Any?, @JvmField val Y: Any?) : Runnable {
    override fun run() {
        ((X as RestorationResponder).payload as RestorationResponder).replySuccess(Y)
    }
}

class MultiRunnable(@JvmField val kind: Int, @JvmField val X: Any?, @JvmField val Y: Any?) : Runnable {
    override fun run() {
        ((X as PluginAdapter).primary as EventSinkProxy?)?.success(Y)
    }
}

// Kind 19 reads "handled" from the Dart side's answer and hands it to the kind 14 adapter, which completes the reply.
class ReplyAdapter(@JvmField val kind: Int, @JvmField val X: Any?) : v5.d_2 {
    override fun d(reply: Any?) {
        if (kind == 19) {
            (X as ReplyAdapter).d(reply is JSONObject && reply.optBoolean("handled"))
        } else {
            (X as PendingReply).complete(reply as Boolean)
        }
    }
}
