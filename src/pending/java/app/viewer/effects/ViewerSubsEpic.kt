package app.viewer.effects

import Bh.E0
import Bh.F0
import app.flow.MultiCaseFlow
import app.flow.MultiCaseSuspendLambda
import app.mvi.Epic
import app.pageformat2.ViewerActionMapper
import com.quarinix.feature.viewer.api.dependencies.ViewerSubsInfoPort
import kotlinx.coroutines.flow.Flow

class ViewerSubsEpic(
    val subsPort: ViewerSubsInfoPort
) : Epic {
    override fun act(
        states: Flow<*>,
        actions: Flow<*>
    ): Flow<*> {
        // actions must be an E0, or this cast throws ClassCastException.
        val sharedActions = actions as E0<*>
        // Both mapped streams read the same shared actions.
        val mappedActions = ViewerActionMapper(sharedActions, 27)
        return F0.A(
            MultiCaseFlow(mappedActions, 24, this),
            F0.E(ViewerActionMapper(sharedActions, 28), MultiCaseSuspendLambda(3, 7, null))
        )
    }
}
