/*
 * Listens to the action stream and asks the injected emitter to navigate back for each failed
 * processing action; the resulting flow is handed to EffectFactory.create.
 */
package welronor

import app.action.ProcessingFailedAction
import app.events.BackDestination
import app.events.EventEmitter
import app.mvi.Epic
import effects.EffectFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

class NavigationMiddleware(
    private val navDispatcher: EventEmitter,
) : Epic<Any?, Any?> {

    // Navigates back whenever processing fails.
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // filterIsInstance drops every other action, so BackDestination is emitted only as each
        // failure passes through.
        return EffectFactory.create(actions.filterIsInstance<ProcessingFailedAction>().onEach {
            navDispatcher.emit(BackDestination)
        })
    }
}
