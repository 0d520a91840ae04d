package app.flow

import Bh.E0
import Bh.I_2

import app.epics.EffectFactory
import app.events.EventEmitter
import app.mvi.Epic
import app.sharing.OpenPaywallAction

import com.quarinix.feature.quabetor.api.dependencies.QuabeTorNavPort

/**
 * Routes QuabeTor nav intents to the host navigation surface via the
 * bridge Port.
 */
class QuabeTorNavEffect(
    val navDispatcher: EventEmitter,
    val navPort: QuabeTorNavPort,
) : Epic {
    /**
     * Actions must be an E0, or the cast throws. paywallRoute() is called again for every
     * OpenPaywallAction rather than read once, so a changed route applies from the next action.
     */
    override fun act(states: Bh.j_2<Any?>, actions: Bh.j_2<Any?>): Bh.j_2<Any?> =
        EffectFactory
            .sideEffect(
                I_2(
                    DraftPagesMapper(actions as E0<Any?>, 2),
                    { _: OpenPaywallAction -> navDispatcher.navigate(navPort.paywallRoute()) },
                    4,
                ),
            )
}
