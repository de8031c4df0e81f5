/*
 * Runs one of three suspendable loops for a LoopOwner as a coroutine body. Variant 0 collects the
 * owner's signal stream into an OwnerUpdater, and variant 1 does the same with its events stream.
 * Variant 2 forwards the owner's current target stream through a StateForwarder. invoke builds a
 * fresh instance through create and starts it with Unit, so each launch keeps its own label while
 * sharing the owner. A body that suspends returns COROUTINE_SUSPENDED and, when resumed, enters
 * with label 1, which only checks the result.
 */
package app.adapter

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * variant selects which of three bodies invokeSuspend runs. label records whether that body has
 * already started its wait.
 */
class OwnerLoop(
    @JvmField val owner: LoopOwner,
    completion: Continuation<Any?>?,
    @JvmField val variant: Int,
) : n6.g_2(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    /**
     * Expects a CoroutineScope and a Continuation; other argument types fail the casts with
     * ClassCastException. The scope is not used further, since create ignores its first argument.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val scope = o as CoroutineScope
        val completion = o1 as Continuation<Any?>
        return (create(scope, completion) as OwnerLoop).invokeSuspend(Unit)
    }

    /**
     * Any variant other than 0 or 1 becomes 2, which matches the else branch of invokeSuspend.
     */
    override fun create(o: Any?, completion: Continuation<Any?>?): Continuation<Any?> =
        when (variant) {
            0 -> OwnerLoop(owner, completion, 0)
            1 -> OwnerLoop(owner, completion, 1)
            else -> OwnerLoop(owner, completion, 2)
        }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                when (label) {
                    0 -> {
                        k4.ResultChecks.throwOnFailure(result)
                        val signal = owner.streams.signal
                        val collector = OwnerUpdater(owner, 0)
                        // Set before the call so that, if collection suspends, the later resume
                        // lands in the label 1 branch instead of collecting again.
                        label = 1
                        if (signal.stream.j(collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        k4.ResultChecks.throwOnFailure(result)
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Variant 0 has no normal return: once collection ends, immediately or after a
                // resume, this throws.
                throw f3.a_2()
            }
            1 -> {
                when (label) {
                    0 -> {
                        k4.ResultChecks.throwOnFailure(result)
                        val events = owner.streams.events
                        val collector = OwnerUpdater(owner, 1)
                        label = 1
                        // Unlike variant 0, the events stream is collected through j7.f0_2.i with
                        // the collector rather than through the stream's own j.
                        if (j7.f0_2.i(events.stream, collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        k4.ResultChecks.throwOnFailure(result)
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                throw f3.a_2()
            }
            else -> {
                when (label) {
                    0 -> {
                        k4.ResultChecks.throwOnFailure(result)
                        // Here label is set before the locked read, so a resume only checks the
                        // result and never reads the owner again.
                        label = 1
                        val ref = Ref.ObjectRef<Any?>()
                        var target: LoopTarget? = null
                        var current: StateCollector? = null
                        // Read both under the owner's lock so they belong to the same state.
                        synchronized(owner.lock) {
                            target = owner.target
                            ref.element = owner.state
                            current = ref.element as StateCollector?
                        }
                        // Copied to a local val so the null check can hold. If either target or
                        // state is null, nothing is collected and the body ends with Unit.
                        val resolvedTarget = target
                        var outcome: Any?
                        if (resolvedTarget != null && current != null) {
                            // The forwarder gets the ObjectRef holding the state read under the
                            // lock, not a later read of owner.state.
                            outcome = resolvedTarget.stream.j(StateForwarder(1, ref, owner), this)
                            if (outcome !== COROUTINE_SUSPENDED) {
                                // Any non-suspended outcome is replaced with Unit, so variant
                                // 2 returns the same value on every path.
                                outcome = Unit
                            }
                        } else {
                            outcome = Unit
                        }
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        k4.ResultChecks.throwOnFailure(result)
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }
}
