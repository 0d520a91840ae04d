/*
 * Wires the e-mail authentication screen's actions to EpicFlow. The ResetAction and
 * ClearErrorAction streams are each wrapped together with this handler and a distinct index, then
 * merged into one output flow. The constructor dependencies are public because
 * EmailAuthResultCollector reads them through its owner reference. Only the ClearErrorAction
 * branch is shifted onto the io dispatcher.
 */
package app.billing3

import app.actions.ClearErrorAction
import app.actions.EmailAuthState
import app.actions.ResetAction
import app.events.EventEmitter
import app.flow6.Constants
import app.mvi.Epic
import preference.AppPreferences
import com.quarinix.feature.authentication.api.EmailAuthGateway
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class EmailAuthStateHandler(
    val params: EmailAuthScreenParams,
    val dispatchers: Constants,
    val onboardingDataRepo: EmailAuthGateway,
    val navigationDispatcher: EventEmitter,
    val emailAuthNavPort: EmailAuthNavPort,
    val preferenceGateway: AppPreferences,
) : Epic<Any?, Any?> {
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // The screen's first action (ResetAction) fills the input with the bound e-mail.
        val firstActions = actions.filterIsInstance<ResetAction>()
        val worker = EpicFlow(firstActions, this, 0)

        // Each continue tap (ClearErrorAction) is paired with the state it was made in.
        val combined2 = actions.filterIsInstance<ClearErrorAction>().map { states.first() as EmailAuthState }
        val workerFinish = EpicFlow(combined2, this, 1)

        // flowOn changes only the upstream part, meaning the filtering, the states.first() lookup
        // and the EpicFlow work; the merge and its collector stay in the caller's context.
        val workerOnIo = workerFinish.flowOn(dispatchers.io)
        return merge(worker, workerOnIo)
    }
}
