/*
 * When run, passes the error's code, message and details to the RestorationResponder held in
 * X.payload, so an error can be queued and delivered later.
 */
package app.channel

class PostedError(
    @JvmField val X: RestorationResponder,
    @JvmField val code: String?,
    @JvmField val message: String?,
    @JvmField val details: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        (X.payload as RestorationResponder).sendRestorationData(code, message, details)
    }
}
