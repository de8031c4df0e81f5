/*
 * Holds five untyped fields that each method casts to its own types, so which method may run
 * depends on what was stored in them, and a wrong type fails with ClassCastException at first use.
 * One group of methods finishes a biometric re-encryption of stored entries, reporting through a
 * MessageChannel. Others assemble value objects from the fields, or wire an output edge. fail,
 * isPending and drainQueue share an i7.h queue in callback and a deque in buffer. drainQueue is a
 * hand-built suspend state machine that batches queue items into that deque, hands it to the sink
 * in entries, and calls fail on any error.
 */
package app.adapter

import android.content.SharedPreferences
import android.util.Log
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.dagger.internal.Factory
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.inject.Provider
import k4.ac
import k4.pb
import k4.ub
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Each field means different things in different methods: callback, for example, is a
 * MessageChannel in a, an Int in build and an i7.h queue in fail.
 */
class SessionHolder : b5.m_2, Factory<Any> {
    @JvmField
    var buffer: Any? = null

    @JvmField
    var callback: Any? = null

    @JvmField
    var cipher: Any? = null

    @JvmField
    var entries: Any? = null

    @JvmField
    var prefs: Any? = null

    /**
     * requireNonNull sits outside the try, so a null result throws NullPointerException instead of
     * being reported through reply.error. Any failure while building the cipher or re-encrypting
     * goes to reply.error.
     */
    override fun a(result: Any?) {
        Objects.requireNonNull(result)
        val reply =
            callback as MessageChannel
        val storage = buffer as b5.f_2
        try {
            Log.d("FlutterSecureStorage", "Step 5/6: Initializing current biometric cipher...")
            val newCipher = storage.e.d(storage.b, cipher as Cipher)
            Log.d("FlutterSecureStorage", "Step 6/6: Encrypting all data with current biometric cipher...")
            b5.f_2.h(entries as HashMap<*, *>, prefs as SharedPreferences, newCipher)

            // Assigned only after h returns, so storage.d is never set to a cipher whose
            // re-encryption threw.
            storage.d = newCipher

            Log.i(
                "FlutterSecureStorage",
                "Non-biometric\u2192Biometric migration completed! Data now requires biometric authentication.",
            )

            reply.success(null)
        } catch (e: Exception) {
            Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", e)
            reply.error(e)
        }
    }

    /**
     * Wraps the authentication error so the channel receives the cancellation message with the
     * original error as its cause.
     */
    override fun q(error: Exception) {
        Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", error)
        (callback as MessageChannel)
            .error(
                Exception("Migration cancelled: Biometric authentication failed", error),
            )
    }

    /**
     * Appends the label of every null field to missing, so null prefs and buffer give " mirrorMode
     * dynamicRange". The m0.l_2 is built only when missing stays empty.
     */
    @Suppress("UNCHECKED_CAST")
    fun build(): m0.l_2? {
        var missing = ""
        if ((cipher as m0.v0_2?) == null) missing += " surface"
        if ((entries as List<*>?) == null) missing += " sharedSurfaces"
        if ((prefs as Int?) == null) missing += " mirrorMode"
        if ((callback as Int?) == null) missing += " surfaceGroupId"
        if ((buffer as g0.b0_2?) == null) missing += " dynamicRange"
        if (missing.isEmpty()) {
            return m0.l_2(
                cipher as m0.v0_2,
                entries as List<m0.v0_2>,
                prefs as Int,
                callback as Int,
                buffer as g0.b0_2,
            )
        }
        // Lists every missing label at once; null is returned only if illegalState returns.
        Errors.illegalState("Missing required properties:" + missing)
        return null
    }

    /**
     * Looks up the saved-state map under config.a and converts it with z.q_2.c. The primary and
     * secondary maps are passed through unchanged.
     */
    fun newSession(
        request: SessionRequest,
        primary: Map<*, *>,
        secondary: Map<*, *>,
    ): SessionConfig {
        val dispatchers = cipher as c0.o_2
        val config = entries as z.j_2
        val metadata = config.i
        val state = prefs as d0.g0_2
        val options = buffer as z.l1_2
        val registry =
            callback as SavedStates
        val savedStateMap =
            registry.states.get(config.a)
        return SessionConfig(request, dispatchers, metadata, primary, secondary, state, options, z.q_2.c(savedStateMap))
    }

    /**
     * Builds one g0.h per side from that side's edge and the a or b half of the entry key. Each
     * side gets its camera only when its edge's c flag is set.
     */
    fun linkOutputEdge(
        firstCamera: m0.e0_2,
        secondCamera: m0.e0_2,
        firstEdge: w0.k_2,
        secondEdge: w0.k_2,
        entry: MutableMap.MutableEntry<x0.a_2, w0.k_2>
    ) {
        k4.d1_2.a("DualSurfaceProcessorNode", "     -> outputEdge = ${entry.value}")
        val firstOutput: g0.h = g0.h(
            firstEdge.g.a,
            (entry.key.a.d),
            (if (firstEdge.c) firstCamera else null),
            entry.key.a.f,
            entry.key.a.g
        )
        val secondOutput: g0.h = g0.h(
            secondEdge.g.a,
            (entry.key.b.d),
            (if (secondEdge.c) secondCamera else null),
            entry.key.b.f,
            entry.key.b.g
        )
        val predictedSync = entry.key.a.c
        pb.a()
        val edge = entry.value
        edge.a()
        // j is set right after this check, so linking the same edge a second time fails here.
        ac.f("Consumer can only be linked once.", !edge.j)
        edge.j = true
        val link = edge.l
        // Both the transform and the completion callback onDone are run through ub.d().
        val transformed = r0.f_2.f(link.c(), w0.h(edge, link, predictedSync, firstOutput, secondOutput), ub.d())
        val onDone = o3.f_2(this, edge, 23, false)
        val executor = ub.d()
        transformed.a(r0.e_2(0, transformed, onDone), executor)
    }

    /**
     * Only when queue.h(false, cause) returns true does this take items from C until it yields an
     * i7.n_2. Each item goes through i7.o_2.a and into pending. The callback in cipher receives a
     * copy, so clearing pending afterwards does not empty the list it got.
     */
    fun fail(
        cause: Throwable,
    ) {
        val pending =
            buffer as ArrayDeque<Any?>
        val queue =
            callback as i7.h
        if (queue.h(false, cause)) {
            var next = queue.C()
            while (next !is i7.n_2) {
                i7.o_2.a(next)
                pending.addLast(next)
                next = queue.C()
            }
            if (!pending.isEmpty()) {
                (cipher as (ArrayList<Any?>) -> Unit)(ArrayList<Any?>(pending))
                pending.clear()
            }
        }
    }

    /**
     * True whenever k(o) returns anything other than an i7.n_2.
     */
    fun isPending(
        o: d0.o_2,
    ): Boolean {
        val queue = callback as i7.h
        val outcome = queue.k(o)
        return outcome !is i7.n_2
    }

    /**
     * Calls every provider on each get, so each n3.a_2 holds whatever instances the providers
     * return at that moment.
     */
    override fun get(): Any {
        val executor = (cipher as Provider<*>).get() as Executor
        val backend = (entries as Provider<*>).get() as BackendRegistry
        val scheduler = (prefs as Provider<*>).get() as n3.b_2
        val primaryStore = (callback as Provider<*>).get() as p3.g_2
        val secondaryStore = (buffer as Provider<*>).get() as p3.g_2
        return n3.a_2(executor, backend, scheduler, primaryStore, secondaryStore)
    }

    companion object {
        /**
         * Receives items from the queue into the buffer and hands the buffer to the sink,
         * sending again only after the buffer has changed. On failure the rest is flushed by [fail].
         */
        @JvmStatic
        fun drainQueue(
            holder: SessionHolder,
            continuation: n6.c_2,
        ): Any? {
            val queue = holder.callback as i7.h
            val list =
                holder.buffer as ArrayDeque<Any?>
            val frame: c0.l_2
            // Reuse the caller's frame only when it is resuming this call.
            if (continuation is c0.l_2 && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                frame = continuation
            } else {
                frame = c0.l_2(holder, continuation)
            }
            var received = frame.result
            val suspended = COROUTINE_SUSPENDED
            var sentSize = 0
            var step: Int
            // State 0 is a fresh start, 1 is resuming after a receive, and 2 is resuming after a
            // send. State 2 keeps the size that was sent in frame.sentSize.
            when (frame.label) {
                0 -> {
                    k4.ResultChecks.throwOnFailure(received)
                    step = 0
                }
                1 -> {
                    try {
                        k4.ResultChecks.throwOnFailure(received)
                    } catch (e: Throwable) {
                        // A failed receive or send flushes what the queue still holds through fail
                        // before rethrowing.
                        holder.fail(e)
                        throw e
                    }
                    step = 1
                }
                2 -> {
                    sentSize = frame.sentSize
                    try {
                        k4.ResultChecks.throwOnFailure(received)
                    } catch (e: Throwable) {
                        holder.fail(e)
                        throw e
                    }
                    step = 2
                }
                else -> {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            try {
                while (true) {
                    when (step) {
                        0 -> {
                            frame.label = 1
                            // label is 1 before the receive so that a suspended receive resumes in
                            // state 1, which appends the received item.
                            received = queue.A(frame)
                            if (received === suspended) {
                                return suspended
                            }
                            step = 1
                            continue
                        }
                        1 -> list.addLast(received)
                        else -> if (sentSize == list.size) {
                            step = 0
                            continue
                        }
                    }

                    if (list.isEmpty()) {
                        step = 0
                        continue
                    }

                    // Takes everything C returns until it yields an i7.n_2, so one send can carry
                    // a batch of several items.
                    var next = queue.C()
                    while (next !is i7.n_2) {
                        i7.o_2.a(next)
                        list.addLast(next)
                        next = queue.C()
                    }
                    sentSize = list.size
                    val sink = holder.entries as d0.t_2
                    // Stored in the frame before the send because state 2 restores sentSize from
                    // there on resume.
                    frame.sentSize = sentSize
                    frame.label = 2
                    if (sink.f(list, frame) === suspended) {
                        return suspended
                    }
                    step = 2
                }
            } catch (e: Throwable) {
                holder.fail(e)
                throw e
            }
        }
    }
}
