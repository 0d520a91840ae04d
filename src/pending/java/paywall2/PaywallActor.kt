package paywall2

import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.paywall.api.dependencies.PaywallNavPort
import app.events.EventEmitter
import flowfilters.FilteredFlow
import flowutils.FlowSink
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import app.mvi.Epic
import paywall.state.PaywallState
import transforms.LatestStateTransform

/**
 * Closes the paywall, either on a back request allowed by the current state or after a success.
 */
class PaywallActor(
    params: PaywallScreenParams,
    private val navDispatcher: EventEmitter,
    private val navPort: PaywallNavPort
) : Epic {

    override fun act(states: Flow<*>, actions: Flow<*>): Flow<*> {
        // transformLatest cancels handling of an earlier back request when a newer one arrives, so
        // only the latest request is checked against the state.
        val backLogic = FlowSink.drain(
            FilteredFlow(actions, 19)
                .transformLatest(LatestStateTransform(null, states, 13))
                .onEach { state ->
                    if ((state as PaywallState).isBackAllowed) {
                        // A back request is ignored while the state disallows it.
                        navDispatcher.emit(navPort.closePaywallRoute())
                    }
                }
        )

        // Success closes the paywall without checking the state.
        val successLogic = FlowSink.drain(
            FilteredFlow(actions, 20)
                .onEach { navDispatcher.emit(navPort.closePaywallOnSuccessRoute()) }
        )

        // Both branches are collected concurrently in the one returned flow.
        return merge(backLogic, successLogic)
    }
}
