// Replacement for the Flutter embedding's platform, localization and process-text channel handlers (outside code).
package p3

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import app.camera.bridge.PluginHandler
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Kinds: 21 flutter/platform, 18 flutter/localization, 26 flutter/processtext (W = owning PluginHandler);
// any kind: X = the keyboard handler that PluginHandler kinds 8 and 28 share.
class j_2(@JvmField val kind: Int, @JvmField val W: Any?) : v5.m_2 {
    @JvmField var X: Any? = null

    override fun r(call: PluginHandler, result: b5.i_2) {
        val owner = W as PluginHandler
        val args = call.secondary
        try {
            // Only two SystemChrome calls, the string lookup and the text-action query get an
            // answer; every other method gets result.b(), including ones such as
            // SystemChrome.setPreferredOrientations or ProcessText.processTextAction that
            // Flutter's embedding handles.
            when (if (kind == 21 || kind == 18 || kind == 26) call.primary else null) {
                // The applied overlays or style are kept in the owner's secondary.
                "SystemChrome.setEnabledSystemUIOverlays" -> owner.secondary = PluginHandler.parseOverlayTypes(owner, args as JSONArray)
                "SystemChrome.setSystemUIOverlayStyle" -> owner.secondary = PluginHandler.parseSystemUiStyle(owner, args as JSONObject)
                "Localization.getStringResource" -> return result.d(stringResource(args as JSONObject))
                "ProcessText.queryTextActions" -> return result.d(textActions(owner.primary as PackageManager))
                else -> return result.b()
            }
            result.d(null)
        } catch (e: Exception) {
            if (e !is JSONException && e !is NoSuchFieldException) throw e
            result.a("error", e.message, null)
        }
    }

    // No Context reaches this channel, so the string comes from the system resources, in the asked locale if any.
    private fun stringResource(args: JSONObject): String? {
        var resources = Resources.getSystem()
        val locale = args.optString("locale")
        if (locale.isNotEmpty()) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(Locale.forLanguageTag(locale))
            @Suppress("DEPRECATION")
            resources = Resources(resources.assets, resources.displayMetrics, configuration)
        }
        // Flutter's embedding looks the key up in the app's own package; here only strings of the
        // android package are found.
        val id = resources.getIdentifier(args.getString("key"), "string", "android")
        return if (id == 0) null else resources.getString(id)
    }

    private fun textActions(manager: PackageManager): HashMap<String, String> {
        val actions = HashMap<String, String>()
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
        for (info in manager.queryIntentActivities(intent, 0)) actions[info.activityInfo.name] = info.loadLabel(manager).toString()
        return actions
    }
}
