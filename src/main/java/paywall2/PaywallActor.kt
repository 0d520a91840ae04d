/*
 * Turns two action kinds into navigation events emitted through navDispatcher, merging both
 * side-effect chains into one flow that itself yields no values.
 */
package paywall2

import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.paywall.api.dependencies.PaywallNavPort
import app.events.EventEmitter
import flowfilters.FilteredFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import app.mvi.Epic
import paywall.state.PaywallState

/**
 * Closes the paywall, either on a back request allowed by the current state or after a success.
 */
class PaywallActor(
    params: PaywallScreenParams,
    private val navDispatcher: EventEmitter,
    private val navPort: PaywallNavPort
) : Epic<Any?, Any?> {

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // Each matching action waits for the current state, and transformLatest drops a pending
        // wait if another such action arrives first.
        val backLogic = (
            FilteredFlow(actions, 19)
                .transformLatest { emit(states.first()) }
                .onEach { state ->
                    if ((state as PaywallState).isBackAllowed) {
                        navDispatcher.emit(navPort.closePaywallRoute())
                    }
                }
        ).transform<Any?, Any?> { }

        // Runs on each matching action with no state check.
        val successLogic = (
            FilteredFlow(actions, 20)
                .onEach { navDispatcher.emit(navPort.closePaywallOnSuccessRoute()) }
        ).transform<Any?, Any?> { }

        // The empty transform blocks drop every value, so the merged flow is collected only for
        // its navigation side effects.
        return merge(backLogic, successLogic)
    }
}
