package model

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import paywall.state.PaywallState
import state.ExecutionScope

/**
 * The paywall's store: its state, the paywall reducer and the middleware of its epics.
 */
internal class PaywallStore(
    stateHolder: ExecutionScope,
    reducer: Function2<PaywallState, Action, PaywallState?>,
    middlewares: List<EpicMiddleware>,
) : Store2<PaywallState>(stateHolder, reducer, middlewares)
