package app.billing3

import Bh.E0
import Bh.F0
import Bh.S0_2
import app.events.EventEmitter
import app.flow6.Constants
import rearrange.flow.Combiner
import app.mvi.Epic
import preference.AppPreferences
import app.viewer.effects.ActionLambda
import com.quarinix.feature.authentication.api.EmailAuthGateway
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge

class EmailAuthStateHandler(
    val params: EmailAuthScreenParams,
    val dispatchers: Constants,
    val onboardingDataRepo: EmailAuthGateway,
    val navigationDispatcher: EventEmitter,
    val emailAuthNavPort: EmailAuthNavPort,
    val preferenceGateway: AppPreferences,
) : Epic {
    override fun act(states: Flow<*>, actions: Flow<*>): Flow<*> {
        val actionFlow = actions as E0<*>
        val firstActions = ActionLambda(actionFlow, 23)
        val worker = EpicFlow(firstActions, this, 0)

        // Both casts throw ClassCastException if the flows are of other types.
        val combiner = Combiner(null, states as S0_2<*>, 20)
        val combined2 = F0.E(ActionLambda(actionFlow, 24), combiner)
        // This worker reads state through the combiner, while the first worker reads actions only.
        val workerFinish = EpicFlow(combined2, this, 1)

        // flowOn moves only this upstream chain to the io dispatcher; the first worker stays in
        // the collector's context.
        val workerOnIo = workerFinish.flowOn(dispatchers.io)
        return merge(worker, workerOnIo)
    }
}
