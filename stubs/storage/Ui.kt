// Replacement for the secure-storage plugin's storage access, options and result callbacks.
package storage

import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import com.it_nomads.fluttersecurestorage.ciphers.i_2

interface StorageCallback {
    fun onSuccess(result: Any?)
    fun onFailure(e: Exception)
}

interface ResultSink {
    fun onSuccess(result: Any?)
    fun onFailure(e: Exception)
}

class StorageOptions(private val suffix: String) {
    fun keySuffix() = suffix
}

// Entries are Base64 text of the storage cipher's output; resetOnError lets a failed call clear them and retry.
class StorageHandler(@JvmField val prefs: SharedPreferences, @JvmField val resetOnError: Boolean) {
    companion object {
        fun readAllValues(handler: StorageHandler, cipher: i_2): Any? {
            val values = HashMap<String, String>()
            // Every string entry is decrypted under its stored key; flutter_secure_storage's
            // readAll keeps only keys bearing its element prefix and strips that prefix.
            for ((key, value) in handler.prefs.all) {
                if (value is String) values[key] = String(cipher.decrypt(Base64.decode(value, 0)), Charsets.UTF_8)
            }
            return values
        }

        fun tryRecover(handler: StorageHandler, method: String, key: String?, e: Exception): Boolean {
            if (!handler.resetOnError) return false
            Log.w("FlutterSecureStorage", "$method failed for ${key ?: "all keys"}, the storage is reset", e)
            return handler.prefs.edit().clear().commit()
        }
    }
}
