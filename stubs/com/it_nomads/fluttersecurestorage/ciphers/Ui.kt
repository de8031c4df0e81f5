// Replacement for the secure-storage plugin's key cipher and storage cipher.
package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

// Wraps and unwraps the AES storage key; m gives the cipher to authenticate, if any.
interface b_2 {
    fun d(key: Key): ByteArray
    fun p(wrappedKey: ByteArray): Key
    fun r()
    fun m(context: Context): Cipher?

    // The storage cipher over the unwrapped AES key, run through the authenticated cipher.
    fun d(wrappedKey: ByteArray, cipher: Cipher): i_2 = i_2(p(wrappedKey), cipher)
}

// AES/GCM storage cipher: the 12-byte IV goes in front of the ciphertext.
class i_2(@JvmField val key: Key, @JvmField val cipher: Cipher) {
    fun encrypt(data: ByteArray): ByteArray {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.iv + cipher.doFinal(data)
    }

    fun decrypt(data: ByteArray): ByteArray {
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data, 0, 12))
        return cipher.doFinal(data, 12, data.size - 12)
    }
}
