package welronor

import app.action.ProcessingFailedAction
import app.events.BackDestination
import app.events.EventEmitter
import app.mvi.Epic
import kotlinx.coroutines.flow.Flow

class NavigationMiddleware(
    private val navDispatcher: EventEmitter,
) : Epic {

    // Navigates back whenever processing fails.
    override fun act(states: Flow<State>, actions: Flow<Action>): Flow<Event> {
        // Every ProcessingFailedAction emits BackDestination; the current states are never
        // consulted.
        return actions.actionsOfType<ProcessingFailedAction>().eventFlow {
            navDispatcher.emit(BackDestination)
        }
    }
}
