/*
 * Exercises stream adapters built by PluginAdapter from an integer kind plus a callback:
 * completion and start actions, error handlers, a consecutive-duplicate guard, a take-while rule
 * and mapping. It also covers owner loops, a timed probe, a batching queue relay, task failure by
 * status and codec round trips. The helper run collects a stream into a list and appends any
 * thrown error, so each assertion reads emissions and failure in order. Src is the shared upstream
 * for these checks.
 */
package app

import app.adapter.*
import app.camera.bridge.PluginHandler
import checked.AbortSignal
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.*

@RunWith(RobolectricTestRunner::class)
class FlowTest {
    annotation class Tag(val v: Int)
    annotation class Other

    // One instance is reused so that assertEquals, which compares exceptions by identity, matches
    // the error the adapters rethrow.
    val boom = IllegalStateException("boom")

    // Emits every value in order, then throws error if one was given; collected records whether
    // collection ever began, so a test can prove an upstream was never touched.
    class Src(vararg val values: Any?, val error: Throwable? = null) : viewchannel.SourceStream, transform.MappedStream {
        var collected = false

        override suspend fun collect(collector: FlowCollector<Any?>) {
            collected = true
            values.forEach { collector.emit(it) }
            error?.let { throw it }
        }
    }

    // Emitted values, then the error thrown.
    fun run(stream: Flow<Any?>) = mutableListOf<Any?>().also { out ->
        runBlocking {
            // A caught throwable is appended after the emitted values, so a result of [1, boom]
            // means one emission followed by failure.
            try {
                stream.collect(object : FlowCollector<Any?> { override suspend fun emit(value: Any?) { out += value } })
            } catch (e: Throwable) { out += e }
        }
    }

    fun mapped(src: Flow<Any?>, f: (Any?) -> Any? = { it }) =
        PluginAdapter(99, object : EmitTarget { override suspend fun map(value: Any?) = f(value) }, src)

    // Calls a frame-taking function from suspend code.
    suspend fun call(body: (n6.c_2) -> Any?): Any? = suspendCoroutineUninterceptedOrReturn { c ->
        body(n6.c_2(c))
    }

    @Test
    fun completionAndStartActions() {
        // Records the cause seen by each run of the completion action: null after normal
        // completion, boom after failure.
        val causes = mutableListOf<Any?>()
        val done = object : actions.CompletionAction {
            override suspend fun run(collector: FlowCollector<Any?>, cause: Throwable?) {
                causes += cause
                collector.emit("done")
            }
        }
        // The completion action runs after upstream finishes and may emit its own value, which
        // lands after 1 and 2.
        assertEquals(listOf(1, 2, "done"), run(PluginAdapter(16, done, Src(1, 2))))
        // On failure the action gets a failing collector; the error is rethrown.
        assertEquals(listOf(1, boom), run(PluginAdapter(16, done, Src(1, error = boom))))
        assertEquals(listOf(null, boom), causes)
        val start = object : actions.StartAction {
            override suspend fun run(collector: FlowCollector<Any?>) = collector.emit("start")
        }
        // Kind 17 runs the start action before upstream, so "start" comes first.
        assertEquals(listOf("start", 1), run(PluginAdapter(17, Src(1), start)))
        val upstream = Src(1)
        val failing = object : actions.StartAction {
            override suspend fun run(collector: FlowCollector<Any?>) = throw boom
        }
        // The start action throws before upstream starts, so only the error is seen and the source
        // is never collected.
        assertEquals(listOf(boom), run(PluginAdapter(17, upstream, failing)))
        assertFalse(upstream.collected)
    }

    @Test
    fun catchGuardAbortAndMap() {
        assertEquals(listOf(10, 20), run(mapped(Src(1, 2)) { it as Int * 10 }))
        val handler = object : handlers.ErrorHandler {
            override suspend fun handle(collector: FlowCollector<Any?>, cause: Throwable) = collector.emit(listOf(cause))
        }
        // Kind 18 hands the failure to the handler after 1 is emitted; the handler's emission
        // replaces the error, so boom appears only inside a list.
        assertEquals(listOf(1, listOf(boom)), run(PluginAdapter(18, handler, mapped(Src(1, error = boom)))))
        // Drops a value only when it equals the previous one: 1, 1, 2, 1 becomes 1, 2, 1, because
        // the final 1 follows a 2.
        val guarded = PluginAdapter(Src(1, 1, 2, 1), object : functions.PairCallback {
            override suspend fun same(previous: Any?, value: Any?) = previous == value
        })
        assertEquals(listOf(1, 2, 1), run(guarded))
        // Collecting the same adapter again gives the same list, so the previous value is not
        // carried over between collections.
        assertEquals(listOf(1, 2, 1), run(guarded))
        val below3 = object : MatchRule {
            override suspend fun test(value: Any?) = (value as Int) < 3
        }
        // Collection stops at the first value that fails the rule: 1 and 2 pass, 3 fails, and 4 is
        // never emitted.
        assertEquals(listOf(1, 2), run(PluginAdapter(20, below3, mapped(Src(1, 2, 3, 4)))))
        val foreign = AbortSignal(Any())
        // An AbortSignal built around a fresh object is not swallowed by the rule adapter; it ends
        // the stream as a normal error after 1.
        assertEquals(listOf(1, foreign), run(PluginAdapter(20, below3, mapped(Src(1, error = foreign)))))
    }

    @Test
    fun ownerLoopsFollowTheOwner(): Unit = runBlocking {
        val signal = MutableStateFlow<Any?>("s0")
        val events = MutableStateFlow<Any?>(null)
        val owner = LoopOwner(signal, events)
        // A separate child Job lets the test cancel the loops without cancelling runBlocking
        // itself.
        val scope = CoroutineScope(coroutineContext + Job())
        val loops = listOf(0, 1).map { g7.b0_2.p(scope, null, OwnerLoop(owner, null, it), 3) }
        // Lets both loops start; they copy the current signal value into owner.state at once.
        yield()
        assertEquals("s0", owner.state)
        val target = LoopTarget(j7.f0_2(emptyFlow()))
        signal.value = "s1"
        events.value = target
        yield()
        assertEquals("s1", owner.state)
        assertSame(target, owner.target)
        // After cancellation, changing the signal to s2 leaves state at s1, which shows that both
        // loops have stopped.
        scope.cancel()
        yield()
        signal.value = "s2"
        yield()
        assertEquals("s1", owner.state)
        assertTrue(loops.all { it.isCancelled })
    }

    @Test
    fun snapshotPush(): Unit = runBlocking {
        val owner = LoopOwner(emptyFlow(), emptyFlow())
        val got = mutableListOf<Any?>()
        var pulled = false
        owner.target = LoopTarget(j7.f0_2(flow {
            pulled = true
            emit(1)
            owner.state = null
            emit(2)
        }))
        // Runs loop index 2 in this scope and waits for it to finish, so each push is one complete
        // pass.
        suspend fun push() = g7.b0_2.p(this, null, OwnerLoop(owner, null, 2), 3).join()
        push()
        // With owner.state still null, the target flow is never collected.
        assertFalse(pulled)
        val state = object : StateCollector {
            override suspend fun emit(value: Any?) { got += value }
        }
        owner.state = state
        push()
        // The flow clears owner.state after emitting 1, yet 2 still arrives, so the collector is
        // captured when the pass starts.
        assertEquals(listOf(1, 2), got)
        owner.target = null
        push()
        // With no target, a pass adds nothing.
        assertEquals(listOf(1, 2), got)
    }

    @Test
    fun timedProbe(): Unit = runBlocking {
        val parent = Job()
        // The probe runs on the test's own dispatcher, with parent as its parent job.
        val probe = TimedProbe(MessageChannel(0, c0.o_2(coroutineContext[ContinuationInterceptor] as CoroutineDispatcher), parent), "probe")
        val job = probe.scope.coroutineContext[Job]!!
        // The probe's scope job is the only child of parent.
        assertSame(parent.children.single(), job)
        // While the probe is open, waiting within a 5_000 budget yields true and leaves nothing
        // pending.
        assertEquals(true, call { probe.awaitWithin(5_000, it) })
        assertTrue(probe.pending.isEmpty())
        probe.close()
        // Closing cancels the scope's job; a later wait with a 20 budget yields false and still
        // leaves nothing pending.
        assertTrue(job.isCancelled)
        assertEquals(false, call { probe.awaitWithin(20, it) })
        assertTrue(probe.pending.isEmpty())
    }

    @Test
    fun queueRelayBatchesAndFlushes(): Unit = runBlocking {
        val batches = mutableListOf<List<Any?>>()
        val flushed = mutableListOf<Any?>()
        // The sink suspends on this rendezvous channel until the test sends: null lets a batch
        // complete, an exception makes the sink throw.
        val gate = Channel<Throwable?>()
        val holder = SessionHolder().apply {
            callback = i7.h(Channel.UNLIMITED)
            buffer = ArrayDeque<Any?>()
            entries = d0.t_2 {
                batches += it
                gate.receive()?.let { e -> throw e }
            }
            cipher = fun(items: ArrayList<Any?>) { flushed.addAll(items) }
        }
        val items = List(5) { object : d0.o_2 {} }
        // The drain runs concurrently, and runCatching keeps its failure as a value so the test
        // can read it at the end.
        val drain = async { runCatching { call { SessionHolder.drainQueue(holder, it) } } }
        yield()
        // Offered while the drain is active, the item is accepted and sent alone as the first
        // batch.
        assertTrue(holder.isPending(items[0]))
        yield()
        // Offered while the sink is busy: one batch.
        holder.isPending(items[1])
        holder.isPending(items[2])
        // Releases the first batch; items 1 and 2, queued meanwhile, then go to the sink together.
        gate.send(null)
        yield()
        // Nothing queued now: no empty batch follows.
        gate.send(null)
        yield()
        holder.isPending(items[3])
        yield()
        holder.isPending(items[4])
        // Item 3 is in the sink and item 4 is queued when the sink throws, which ends the drain
        // with that exception.
        gate.send(Exception("down"))
        assertEquals("down", drain.await().exceptionOrNull()?.message)
        // The batches are [0], [1, 2] and [3]; the drain never sent an empty batch.
        assertEquals(listOf(items.subList(0, 1), items.subList(1, 3), items.subList(3, 4)), batches)
        // On failure, the batch in flight and the item still queued are both passed to the flush
        // function, in order.
        assertEquals(items.subList(3, 5), flushed)
        // Once the drain has ended, an offered item is no longer accepted.
        assertFalse(holder.isPending(items[0]))
    }

    @Test
    fun tasksFailWithTheStatus() {
        val owner = PluginHandler(26)
        val (marked, unmarked) = List(2) { p4.j_2() }
        @Suppress("UNCHECKED_CAST")
        val tasks = owner.secondary as MutableMap<Any, Boolean>
        tasks[marked] = true
        tasks[unmarked] = false
        val status = Status(8, "gone")
        // With false, only the task flagged true fails, with an ApiException carrying the very
        // Status given.
        owner.notifyAllListeners(false, status)
        assertSame(status, (marked.exception as ApiException).status)
        assertNull(unmarked.exception)
        // With true, the unflagged task fails as well.
        owner.notifyAllListeners(true, status)
        assertSame(status, (unmarked.exception as ApiException).status)
        // Completion removes the marked task from the map and leaves the other one.
        PluginHandler(0, marked, owner).onComplete(marked)
        assertEquals(setOf(unmarked), tasks.keys)
    }

    @Test
    fun annotationsAndCallValues() {
        val field = PluginHandler(0, "field")
        field.putAnnotation(Tag(1))
        field.putAnnotation(Tag(2))
        // The built result is a snapshot keyed by annotation class: Tag(2) replaces Tag(1), and
        // Other, added later, is missing.
        val built = field.buildResult()
        field.putAnnotation(Other())
        assertEquals(mapOf(Tag::class.java to Tag(2)), built.properties)
        // The JSON codec decodes arguments to a JSONObject, the standard one to a Map.
        for (codec in listOf<v5.n_2>(v5.k_2.a, v5.s_2.a)) {
            // Encodes a call, decodes it again, then looks up argument keys; a missing key yields
            // null.
            val call = codec.d(codec.encodeCall(PluginHandler(0, "m", mapOf("k" to 1))))
            assertEquals(1, call.lookupValue("k"))
            assertNull(call.lookupValue("x"))
        }
        // A call with null arguments yields null for any key.
        assertNull(PluginHandler(0, "m", null).lookupValue("k"))
    }
}
