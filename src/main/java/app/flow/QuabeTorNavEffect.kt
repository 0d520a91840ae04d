package app.flow

import app.events.EventEmitter
import app.events.send
import app.mvi.Epic
import app.sharing.OpenPaywallAction

import com.quarinix.feature.quabetor.api.dependencies.QuabeTorNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

/**
 * Routes QuabeTor nav intents to the host navigation surface via the
 * bridge Port.
 */
class QuabeTorNavEffect(
    val navDispatcher: EventEmitter,
    val navPort: QuabeTorNavPort,
) : Epic<Any?, Any?> {
    /**
     * paywallRoute() is called again for every
     * OpenPaywallAction rather than read once, so a changed route applies from the next action.
     */
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> =
        actions
            .filterIsInstance<OpenPaywallAction>()
            .onEach { _: OpenPaywallAction -> navDispatcher.send(navPort.paywallRoute()) }
            .ignoreElements()
}
