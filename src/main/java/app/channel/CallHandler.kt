/*
 * Builds Operations that check the upgrade status for the host Context. The operation posts its
 * work to the main looper and returns at once. The receiver is therefore called later, on the main
 * thread, with either the status or the exception thrown by the check.
 */
package app.channel

import android.content.Context
import android.os.Handler
import android.os.Looper
import upgrade.UpgradeStatus

class CallHandler(@JvmField val host: Context) {
    companion object {
        // The operation computes the upgrade status later, on the main looper, and reports it to the receiver.
        @JvmStatic
        fun operationFor(worker: CallHandler, call: CallOptions): Operation = Operation { options, receiver ->
            Handler(Looper.getMainLooper()).post {
                try {
                    receiver.onSuccess(UpgradeStatus.check(worker.host, options))
                } catch (e: Exception) {
                    receiver.onError(e)
                }
            }
        }
    }
}
