/*
 * Suspends for five seconds, then dispatches DismissError to the model; cancelling the caller's
 * coroutine during the delay skips the dispatch.
 */
package app.paywall

import app.mvi.ActionDispatcher
import app.util2.EventDispatch
import kotlinx.coroutines.delay
import paywallstate.ClearStateAction as DismissError

class ErrorAutoDismiss(
    private val model: ActionDispatcher,
) {
    suspend fun dismiss() {
        delay(5000)
        EventDispatch.dispatch(model, DismissError)
    }
}
