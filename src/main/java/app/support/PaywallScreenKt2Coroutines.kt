@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.support

// Moved out of PaywallScreenKt2.kt, which compiles: this helper is kotlinx-coroutines' own
// internal code (ScopeCoroutine.makeCompletingOnce and friends are internal to the library).

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

// Starts the block undispatched; returns its completed value or COROUTINE_SUSPENDED.
internal fun <T> ScopeCoroutine<T>.resumeWithResult(
    receiver: ScopeCoroutine<*>,
    block: suspend ScopeCoroutine<*>.() -> T
): Any? {
    // A synchronous throw is wrapped so it completes the coroutine the same way as a failure after
    // suspension.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The block finished but children are still running, so the caller suspends until they
    // complete.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failure is rethrown directly to the caller instead of being returned as a state.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
