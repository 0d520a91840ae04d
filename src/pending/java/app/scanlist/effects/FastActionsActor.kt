package app.scanlist.effects

import kotlinx.coroutines.flow.Flow
import app.documents.flow.merge
import app.mvi.Epic
import com.quarinix.feature.scanlist.api.dependencies.FastActionsVisibilityPort
import df.doAction

/**
 * Passes every visibility flag to the port, including repeated values, because nothing here
 * deduplicates them.
 */
internal class FastActionsActor(
    private val fastActionsVisibilityPort: FastActionsVisibilityPort,
): Epic {

    override fun act(states: Flow, actions: Flow): Flow = merge(
        actions.ofType<FastActionsVisibilityAction>().map {
            fastActionsVisibilityPort.updateVisibility(it.fastActionsVisible)
        }.doAction()
    )
}
