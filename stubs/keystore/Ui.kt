// Stand-in for the device's key store: the "AndroidKeyStore" and "AndroidKeyStoreBCWorkaround" JCA providers.
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.SignatureException
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.NoSuchPaddingException

object DeviceKeyStore {
    class Entry(@JvmField val key: PrivateKey, @JvmField val cert: Certificate, @JvmField val date: Date = Date())

    /**
     * Entries live only in this process's memory, so generated keys are gone when it ends, unlike
     * the device key store, which keeps them across restarts.
     */
    @JvmField
    val entries = ConcurrentHashMap<String, Entry>()

    // A provider left by another class loader (another test sandbox) is replaced.
    @JvmStatic
    fun install() {
        for (p in listOf(Services("AndroidKeyStore", "KeyStore.AndroidKeyStore" to StoreSpi::class.java,
                "KeyPairGenerator.RSA" to PairSpi::class.java),
            Services("AndroidKeyStoreBCWorkaround", "Cipher.RSA/ECB/OAEPPadding" to OaepSpi::class.java))) {
            if (Security.getProvider(p.name)?.javaClass != p.javaClass) {
                Security.removeProvider(p.name)
                Security.addProvider(p)
            }
        }
    }

    class Services(name: String, vararg services: Pair<String, Class<*>>) : Provider(name, "1.0", name) {
        init {
            for ((type, impl) in services) put(type, impl.name)
        }
    }

    // Holds only the public key: there is no signature to encode.
    class KeyCert(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey() = key
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(k: PublicKey) {
            // This check passes for the held key and fails for any other without checking any
            // signature, whereas a certificate from the device key store is self-signed and
            // verified against its signature.
            if (k != key) throw SignatureException("Not self-signed with this key")
        }
        override fun verify(k: PublicKey, sigProvider: String?) = verify(k)
        override fun toString() = "Certificate for $key"
    }

    class StoreSpi : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.let { arrayOf(it.cert) }
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.cert
        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.date
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>) {
            entries[alias] = Entry(key as PrivateKey, chain[0])
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw KeyStoreException("Key encoding is unknown")
        /**
         * The device key store accepts certificate-only (trusted certificate) entries; this stub
         * always rejects them, and engineIsCertificateEntry is always false.
         */
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw KeyStoreException("Certificate-only entries are not supported")
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys)
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            entries.entries.firstOrNull { it.value.cert == cert }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("The device key store cannot be written out")
        override fun engineLoad(stream: InputStream?, password: CharArray?) {
            if (stream != null) throw IllegalArgumentException("InputStream not supported")
        }
    }

    // RSA pair stored under the spec's alias; key size 2048 unless the spec sets one.
    class PairSpi : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw IllegalArgumentException("KeyGenParameterSpec required")
        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("KeyGenParameterSpec required")
        }
        override fun generateKeyPair(): KeyPair {
            val s = spec ?: throw IllegalStateException("Not initialized")
            val generator = KeyPairGenerator.getInstance("RSA")
            // Only the spec's alias and key size are used here; the purposes, digests and paddings
            // it sets are not enforced, unlike on a device.
            generator.initialize(if (s.keySize > 0) s.keySize else 2048)
            // The pair comes from a software RSA generator, so its private key can be encoded and
            // read out, unlike a device key store key, whose getEncoded returns null.
            val pair = generator.generateKeyPair()
            entries[s.keystoreAlias] = Entry(pair.private, KeyCert(pair.public))
            return pair
        }
    }

    class OaepSpi : CipherSpi() {
        private val c = Cipher.getInstance("RSA/ECB/OAEPPadding", "SunJCE")
        override fun engineSetMode(mode: String?) = throw NoSuchAlgorithmException(mode)
        override fun engineSetPadding(padding: String?) = throw NoSuchPaddingException(padding)
        override fun engineGetBlockSize() = c.blockSize
        override fun engineGetOutputSize(inputLen: Int) = c.getOutputSize(inputLen)
        override fun engineGetIV(): ByteArray? = c.iv
        override fun engineGetParameters(): AlgorithmParameters? = c.parameters
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = c.init(opmode, key, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) =
            c.init(opmode, key, params, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) =
            c.init(opmode, key, params, random)
        override fun engineUpdate(input: ByteArray, off: Int, len: Int): ByteArray? = c.update(input, off, len)
        override fun engineUpdate(input: ByteArray, off: Int, len: Int, out: ByteArray, outOff: Int) =
            c.update(input, off, len, out, outOff)
        override fun engineDoFinal(input: ByteArray?, off: Int, len: Int): ByteArray = c.doFinal(input, off, len)
        override fun engineDoFinal(input: ByteArray?, off: Int, len: Int, out: ByteArray, outOff: Int) =
            c.doFinal(input, off, len, out, outOff)
        override fun engineWrap(key: Key): ByteArray = c.wrap(key)
        override fun engineUnwrap(wrapped: ByteArray, algorithm: String, type: Int): Key = c.unwrap(wrapped, algorithm, type)
    }
}
