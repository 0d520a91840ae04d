package app.billing3

import Bh.E0
import Bh.I_2
import app.actions.CancelAction
import app.actions.RetryAction
import app.epics.EffectFactory
import app.events.EventEmitter
import app.mvi.Epic
import app.viewer.effects.ActionLambda
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

class EmailAuthEffectHandler(
    val navigationDispatcher: EventEmitter,
    val navPort: EmailAuthNavPort,
) : Epic {
    /**
     * Both effects only emit navigation routes and send no actions downstream.
     */
    override fun act(states: Flow<*>, actions: Flow<*>): Flow<*> {
        val actionFlow = actions as E0<*>

        val termsActions = ActionLambda(actionFlow, 25)
        // On each CancelAction from its filtered stream, this effect opens the terms of service
        // route.
        val obj = EffectFactory.effect(
            I_2(
                termsActions,
                { _: CancelAction ->
                    navigationDispatcher.emit(navPort.openTermsOfServiceRoute())
                },
                4
            )
        )
        val privacyActions = ActionLambda(actionFlow, 26)
        // On each RetryAction from its filtered stream, this effect opens the privacy policy
        // route.
        val flow = EffectFactory.effect(
            I_2(
                privacyActions,
                { _: RetryAction ->
                    navigationDispatcher.emit(navPort.openPrivacyPolicyRoute())
                },
                4
            )
        )
        // Both effects are collected concurrently, and the merged flow completes only after both
        // finish.
        return merge(obj, flow)
    }
}
