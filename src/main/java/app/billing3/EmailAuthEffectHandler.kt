/*
 * Turns two kinds of action into navigation: each CancelAction opens the terms-of-service route
 * and each RetryAction opens the privacy-policy route, both through the event emitter. Neither
 * transform emits downstream, so the merged flow only drives navigation and produces no values.
 */
package app.billing3

import app.actions.CancelAction
import app.actions.RetryAction
import app.events.EventEmitter
import app.mvi.Epic
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform

class EmailAuthEffectHandler(
    val navigationDispatcher: EventEmitter,
    val navPort: EmailAuthNavPort,
) : Epic<Any?, Any?> {
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        val termsActions = actions.filterIsInstance<CancelAction>()
        val obj = termsActions.transform<CancelAction, Any?> {
            navigationDispatcher.emit(navPort.openTermsOfServiceRoute())
        }
        val privacyActions = actions.filterIsInstance<RetryAction>()
        val flow = privacyActions.transform<RetryAction, Any?> {
            navigationDispatcher.emit(navPort.openPrivacyPolicyRoute())
        }
        // merge collects both branches concurrently, so taps on either link are handled
        // independently of each other.
        return merge(obj, flow)
    }
}
