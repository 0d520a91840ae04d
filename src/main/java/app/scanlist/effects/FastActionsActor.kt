package app.scanlist.effects

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.map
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

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> = merge(
        actions.ofType<FastActionsVisibilityAction>().map {
            fastActionsVisibilityPort.setFastActionsVisible(it.fastActionsVisible)
        }.doAction()
    )
}
