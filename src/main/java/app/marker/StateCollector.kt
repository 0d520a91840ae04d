package app.marker

import androidx.compose.runtime.MutableState

/**
 * Mirrors drag events into stateHolder. OnDrag copies its movingState, and OnDragEnd resets the
 * state to Idle.
 */
class StateCollector(val stateHolder: MutableState<MovingState>) : suspend (DragScope) -> Unit {
    override suspend fun invoke(event: DragScope) {
        val dragScope = event
        if (dragScope is OnDrag) {
            this.stateHolder.value = dragScope.movingState
        } else if (dragScope is OnDragEnd) {
            this.stateHolder.value = MovingState.Idle
        } else {
            // Any DragScope that is neither OnDrag nor OnDragEnd throws, so a new event kind
            // must be handled above.
            throw NoWhenBranchMatchedException()
        }
    }
}
