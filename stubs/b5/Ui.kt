// Replacement for the secure-storage plugin's storage and its authentication callback.
package b5

import android.content.SharedPreferences
import android.util.Base64
import com.it_nomads.fluttersecurestorage.ciphers.b_2
import com.it_nomads.fluttersecurestorage.ciphers.i_2
import java.io.IOException

interface m_2 {
    fun a(result: Any?)
    fun q(error: Exception)
}

// b: the wrapped AES key; e: the key cipher; d: the current storage cipher.
class f_2(@JvmField val b: ByteArray, @JvmField val e: b_2, @JvmField var d: i_2) {
    companion object {
        // Everything is encrypted before anything is written, so a failure leaves the stored entries as they were.
        fun h(entries: HashMap<*, *>, prefs: SharedPreferences, cipher: i_2) {
            val editor = prefs.edit()
            for ((key, value) in entries) {
                editor.putString(key as String, Base64.encodeToString(cipher.encrypt((value as String).toByteArray()), 0))
            }
            if (!editor.commit()) throw IOException("Could not write the re-encrypted entries")
        }
    }
}
