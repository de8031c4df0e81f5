/*
 * Covers the data-transport pieces. The backend registry reads service metadata once per instance
 * and logs classes that cannot be loaded. An SQLite store loads a context's events with their
 * metadata. The scheduler hands delivery to an executor or logs failures. Storing an item replies
 * only after the store lock is released, and a provider assembles the scheduler from its parts.
 */
package app

import android.content.ComponentName
import android.os.Bundle
import app.adapter.ChannelHolder
import app.adapter.PluginAdapter
import app.adapter.SessionHolder
import app.camera.bridge.PluginHandler
import app.channel.ReplyTask
import app.channel.RestorationResponder
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import delivery.DeliveryBackend
import java.util.concurrent.Executor
import java.util.logging.Handler
import java.util.logging.LogRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import scheduling.EventScheduler
import store.Store
import store.StoreItem
import transport.TransportEvent
import transport.TransportRequest

@RunWith(RobolectricTestRunner::class)
class TransportTest {
    /**
     * With no no-argument constructor, instantiating it fails, which yields the "Could not
     * instantiate" log.
     */
    class Unbuilt(x: Int) : CctBackendFactory()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun registryReadsTheServiceMetadataOnce() {
        val first = PluginAdapter(0, app)
        assertTrue(first.loadBackendFactory("cct") is CctBackendFactory)
        /**
         * An unknown backend name yields null.
         */
        assertNull(first.loadBackendFactory("none"))
        val pm = app.packageManager
        val info = pm.getServiceInfo(ComponentName(app, TransportBackendDiscovery::class.java), 128)
        info.metaData = Bundle().apply {
            putString("backend:no.Such", "x, y")
            putString("backend:" + Unbuilt::class.java.name, " u,")
            putInt("backend:a.B", 1)
            putString("other", "z")
        }
        shadowOf(pm).addOrUpdateService(info)
        /**
         * The first registry keeps what it read before the metadata changed, so metadata is read
         * only once per instance.
         */
        assertTrue(first.loadBackendFactory("cct") is CctBackendFactory)
        val next = PluginAdapter(0, app)
        assertNull(next.loadBackendFactory("x"))
        assertNull(next.loadBackendFactory("u"))
        assertNull(next.loadBackendFactory("cct"))
        /**
         * Values are comma-separated names that are trimmed, with empty parts skipped. Only string
         * values under "backend:" keys count, and cct is gone because the metadata was replaced.
         */
        assertEquals(mapOf("x" to "no.Such", "y" to "no.Such", "u" to Unbuilt::class.java.name), next.secondary)
        assertEquals(
            listOf("Class no.Such is not found.", "Could not instantiate " + Unbuilt::class.java.name),
            ShadowLog.getLogsForTag("BackendRegistry").map { it.msg },
        )
    }

    @Test
    fun loadsAContextsEventsInOrderWithTheirMetadata() {
        // Two contexts with priorities 1 and 2: events 1 to 3 belong to context 1 and event 4 to
        // context 2, and events 2 and 4 carry metadata.
        val store = p3.g_2(app, null, j3.c_2(2))
        val db = store.writableDatabase
        fun sql(s: String, vararg a: Any) = db.execSQL(s, a)
        for (c in 1..2) sql("INSERT INTO transport_contexts (_id, backend_name, priority) VALUES (?, 'cct', ?)", c, c)
        for ((id, c) in listOf(1 to 1, 2 to 1, 3 to 1, 4 to 2)) {
            sql("INSERT INTO events (_id, context_id, transport_name, timestamp_ms, uptime_ms, payload) VALUES (?, ?, 'e', 0, 0, ?)",
                id, c, byteArrayOf(1))
        }
        for (e in 2..4 step 2) sql("INSERT INTO event_metadata (event_id, name, value) VALUES (?, 'k', ?)", e, "v$e")
        fun load(ctx: j3.b_2) = PluginHandler(0, k.y3_2(null, null, null, null, null, null, null).apply { c = store }, ctx)
            .execute() as List<p3.b_2>
        val ctx = j3.b_2("cct", null, 1)
        val events = load(ctx)
        // Only events 1 and 2 come back, in id order, each with its own metadata; event 4, from
        // the other context, is excluded.
        assertEquals(listOf(1L to emptyMap(), 2L to mapOf("k" to "v2")), events.map { it.a to it.c.metadata })
        // Every loaded event refers back to the same context object that was queried.
        assertSame(ctx, events[1].b)
        // A context whose priority matches no row loads nothing.
        assertEquals(emptyList<p3.b_2>(), load(j3.b_2("cct", null, 3)))
    }

    @Test
    fun schedulingDeliversOnTheExecutorOrLogs() {
        val sent = ArrayList<TransportEvent>()
        val queued = ArrayList<Runnable>()
        val event = object : TransportEvent {}
        val broken = object : TransportEvent {}
        val decorated = object : TransportEvent {}
        val backend = object : DeliveryBackend {
            // Decorating the broken event throws, so that path must be logged rather than queued.
            override fun decorate(event: TransportEvent) = if (event === broken) throw IllegalStateException("boom") else decorated
            override fun send(event: TransportEvent) { sent += event }
        }
        val scheduler = EventScheduler(mapOf("cct" to backend), Executor { queued += it })
        val logs = ArrayList<String>()
        val handler = object : Handler() {
            override fun publish(r: LogRecord) { logs += r.message }
            override fun flush() {}
            override fun close() {}
        }
        EventScheduler.LOGGER.addHandler(handler)
        try {
            ReplyTask(scheduler, TransportRequest("cct"), event).run()
            assertTrue(sent.isEmpty())
            // Scheduling only queues work; the decorated event is sent when the queued runnable
            // runs.
            queued.single().run()
            assertEquals(listOf(decorated), sent)
            ReplyTask(scheduler, TransportRequest("none"), event).run()
            ReplyTask(scheduler, TransportRequest("cct"), broken).run()
        } finally {
            EventScheduler.LOGGER.removeHandler(handler)
        }
        // An unregistered backend and a failing decoration are each logged, and neither queues
        // anything, so the queue still holds one runnable.
        assertEquals(listOf("Transport backend 'none' is not registered", "Error scheduling event boom"), logs)
        assertEquals(1, queued.size)
    }

    @Test
    fun storingAttachesTheItemThenRepliesSuccess() {
        val store = Store()
        val item = StoreItem()
        var reply: Any? = "none"
        val channel = PluginHandler(0, null, ChannelHolder().apply { codec = v5.k_2.a })
        ReplyTask(store, item, RestorationResponder(2, channel, messaging.ReplySink {
            // The reply runs after the store lock is released, yet the item is already stored.
            assertFalse(Thread.holdsLock(Store.LOCK))
            reply = store.items.toList() to v5.k_2.a.decodeEnvelope(it!!)
        }), 1).run()
        assertEquals(listOf(item) to null, reply)
    }

    @Test
    fun providerBuildsTheScheduler() {
        fun p(v: Any) = javax.inject.Provider { v }
        val executor = Executor {}
        val backends = BackendRegistry { null }
        val store = p3.g_2(app, null, j3.c_2(1))
        val guard = p3.g_2(app, null, j3.c_2(1))
        val scheduler = n3.b_2(7, 8)
        val holder = SessionHolder().apply {
            cipher = p(executor); entries = p(backends); prefs = p(scheduler); callback = p(store); buffer = p(guard)
        }
        // Each provider field supplies one part of the built scheduler, as the assertions pair
        // them.
        val built = holder.get() as n3.a_2
        assertSame(executor, built.executor)
        assertSame(backends, built.backends)
        assertSame(scheduler, built.scheduler)
        assertSame(store, built.store)
        assertSame(guard, built.guard)
    }
}
