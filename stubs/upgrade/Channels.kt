// Replacement for the host app's upgrade status check (outside code).
package upgrade

import android.content.Context
import app.channel.CallOptions

object UpgradeStatus {
    // The installed version against the "versionCode" the options offer (none means the installed one).
    @JvmStatic
    fun check(host: Context, call: CallOptions): HashMap<String, Any?> {
        val info = host.packageManager.getPackageInfo(host.packageName, 0)
        @Suppress("DEPRECATION")
        val current = info.versionCode.toLong()
        val offered = (call.options["versionCode"] as? Number)?.toLong() ?: current
        return hashMapOf("versionName" to info.versionName, "versionCode" to current, "upgradeAvailable" to (offered > current))
    }
}
