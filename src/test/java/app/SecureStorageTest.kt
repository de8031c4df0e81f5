/*
 * Checks the secure-storage pieces against Robolectric shared preferences and an installed test
 * key store. These pieces are configuration lookup, the key wrapper's lifecycle, reading all
 * values into a result sink with one retry after reset, cipher migration answered over a method
 * channel, and clearing auth state. All encryption uses one fixed AES key with a fresh GCM cipher
 * wrapper each time.
 */
package app

import app.adapter.PluginAdapter
import app.adapter.SessionHolder
import app.adapter.StateSink
import app.adapter.MessageChannel
import app.camera.bridge.PluginHandler
import com.it_nomads.fluttersecurestorage.ciphers.i_2
import io.flutter.embedding.engine.FlutterEngine
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import keystore.DeviceKeyStore
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.ResultSink
import storage.StorageHandler
import storage.StorageOptions

@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Fixed 16-byte key, so data and wrapped keys can be compared across calls.
     */
    private val aes = SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")

    private fun gcm() = i_2(aes, Cipher.getInstance("AES/GCM/NoPadding"))
    private fun prefs(name: String) = context.getSharedPreferences(name, 0)
    /**
     * Reads every entry of the named preferences file, decrypted with the given cipher, with reset
     * off.
     */
    private fun readAll(name: String, cipher: i_2) = StorageHandler.readAllValues(StorageHandler(prefs(name), false), cipher)

    /**
     * Runs before each test so the keys it creates show up in DeviceKeyStore.entries.
     */
    @Before
    fun installKeyStore() = DeviceKeyStore.install()

    @Test
    fun configLookupPrefersThePerNameFile() {
        prefs("FlutterSecureStorageConfiguration:n").edit().putString("a", "own").commit()
        prefs("FlutterSecureStorageConfiguration").edit().putString("a", "shared").putString("b", "shared").commit()
        // The per-name file wins for "a", the shared file supplies "b", and a key in neither
        // yields null.
        val config = PluginAdapter(context, "n")
        assertEquals("own", config.getStoredString("a"))
        assertEquals("shared", config.getStoredString("b"))
        assertNull(config.getStoredString("c"))
    }

    @Test
    fun keyWrapperWrapsUnwrapsAndDeletes() {
        val alias = context.packageName + ".FlutterSecureStoragePluginKeyOAEPs"
        val wrapper = PluginAdapter(context, StorageOptions("s"))
        val entry = DeviceKeyStore.entries[alias]!!
        PluginAdapter(context, StorageOptions("s"))
        // A second wrapper reuses the existing key entry rather than generating a new one.
        assertSame(entry, DeviceKeyStore.entries[alias])
        // Wrapping then unwrapping gives back a key equal to the original.
        assertEquals(aes, wrapper.p(wrapper.d(aes)))
        assertNull(wrapper.m(context))
        wrapper.r()
        // After wrapper.r(), wrapping fails with this exact message, and the next wrapper creates
        // a new entry.
        assertEquals("No certificate found under alias: $alias", runCatching { wrapper.d(aes) }.exceptionOrNull()!!.message)
        PluginAdapter(context, StorageOptions("s"))
        assertNotSame(entry, DeviceKeyStore.entries[alias]!!)
        // A malformed subject name makes generation throw.
        Locale.setDefault(Locale.GERMANY)
        assertNotNull(runCatching { PluginAdapter(context, StorageOptions(",")) }.exceptionOrNull())
        // The default locale set before the failed generation is still in place afterwards.
        assertEquals(Locale.GERMANY, Locale.getDefault())
    }

    @Test
    fun readAllReachesTheSinkAndIsRetriedOnceAfterReset() {
        val got = mutableListOf<Any?>()
        var sinkFails = false
        val sink = object : ResultSink {
            override fun onSuccess(result: Any?) {
                got += result
                if (sinkFails) throw IllegalStateException("sink")
            }
            override fun onFailure(e: Exception) {
                got += e
            }
        }
        // Builds a reader over file "r" with the given reset flag and starts it by passing a fresh
        // cipher to onSuccess.
        fun attempt(reset: Boolean): List<Any?> {
            got.clear()
            PluginAdapter(0, StorageHandler(prefs("r"), reset), sink).onSuccess(gcm())
            return got.toList()
        }
        b5.f_2.h(hashMapOf("k" to "v"), prefs("r"), gcm())
        assertEquals(listOf(mapOf("k" to "v")), attempt(false))
        prefs("r").edit().putString("bad", "AAAA").commit()
        // An entry that does not decrypt turns the whole read into a single failure.
        assertTrue(attempt(false).single() is Exception)
        sinkFails = true
        // With reset on, the read is retried once and gives an empty map. The sink then throws,
        // and that exception reaches onFailure, so there are exactly two results.
        val retried = attempt(true)
        assertEquals(2, retried.size)
        assertEquals(emptyMap<String, String>(), retried[0])
        assertEquals("sink", (retried[1] as Exception).message)
        val e = Exception("x")
        // With no handler, the exception still goes straight to the sink.
        PluginAdapter(0, null, sink).onFailure(e)
        assertSame(e, got.last())
    }

    @Test
    fun migrationReEncryptsBeforeSwitchingAndAnswersDart() {
        val engine = FlutterEngine(context)
        val old = gcm()
        val wrapper = PluginAdapter(context, StorageOptions("m"))
        // The storage starts with the old cipher and a key wrapped by wrapper.
        val storage = b5.f_2(wrapper.d(aes), wrapper, old)
        val holder = SessionHolder()
        holder.buffer = storage
        holder.cipher = Cipher.getInstance("AES/GCM/NoPadding")
        holder.prefs = prefs("m")
        // The handler attaches Dart's result to holder; the method name "fail" takes the error
        // path, and anything else continues with true.
        MessageChannel(engine.messenger, "migrate", v5.s_2.a, null, 21, false).setHandler(v5.m_2 { call, result ->
            holder.callback = MessageChannel(2, null, result)
            if (call.primary == "fail") holder.q(Exception("denied")) else holder.a(true)
        })
        fun call(method: String): Any? {
            var answer: Any? = "none"
            engine.dart.send("migrate", v5.s_2.a.encodeCall(PluginHandler(0, method, null))) {
                answer = runCatching { v5.s_2.a.decodeEnvelope(it!!) }.fold({ it }, { it })
            }
            return answer
        }
        // Writes k=old under the old cipher, so migration has existing data to re-encrypt.
        b5.f_2.h(hashMapOf("k" to "old"), prefs("m"), old)
        holder.entries = hashMapOf("k" to "v")
        assertNull(call("ok"))
        val now = storage.d
        assertNotSame(old, now)
        // A successful migration answers null, swaps in a new cipher and stores the new entries
        // under it.
        assertEquals(mapOf("k" to "v"), readAll("m", now))
        holder.entries = linkedMapOf("k" to "w", "n" to 1)
        // Entries holding a non-string value make migration answer with an error; the cipher and
        // stored data stay unchanged, so the switch happens only after re-encryption succeeds.
        assertTrue(call("ok") is g5.a_2)
        assertSame(now, storage.d)
        assertEquals(mapOf("k" to "v"), readAll("m", now))
        val cancelled = call("fail") as g5.a_2
        assertEquals("Migration cancelled: Biometric authentication failed", cancelled.message)
        // The details carry the stack trace of the causing exception.
        assertTrue((cancelled.details as String).contains("Caused by: java.lang.Exception: denied"))
    }

    @Test
    fun clearAuthStateDeactivatesTheReplyAndPublishesTheId() {
        val reply = keys.PendingReply().apply { payload = "token" }
        var published: String? = null
        PluginAdapter(0, object : StateSink {
            override fun publish(id: String) {
                published = id
            }
        }, reply).clearAuthState("id7")
        // Clearing deactivates the reply, drops its payload and publishes the given id to the
        // sink.
        assertFalse(reply.active)
        assertNull(reply.payload)
        assertEquals("id7", published)
    }
}
