/*
 * Maps two import-screen actions to navigation. ProcessingFailedAction posts the back destination,
 * and PreviewImportedFile posts the preview route that the import port supplies. The screen state
 * is not read.
 */
package app.importer

import app.action.ProcessingFailedAction
import app.events.BackDestination
import app.events.EventEmitter
import app.events.send as postRoute
import app.cyravio.effect
import app.importing.ImportFromState as ViewState
import app.importing.SettingsRoute as PreviewImportedFile
import app.mvi.Action
import app.mvi.Epic
import com.quarinix.feature.importfrom.api.dependencies.ImportFromNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge

class ImportFromNavEffects(
    private val navigationDispatcher: EventEmitter,
    private val navPort: ImportFromNavPort,
) : Epic<ViewState, Action> {
    override fun act(states: Flow<ViewState>, actions: Flow<Action>): Flow<Action> {
        return merge(
            actions.filterIsInstance<ProcessingFailedAction>().effect {
                navigationDispatcher.postRoute(BackDestination)
            },
            actions.filterIsInstance<PreviewImportedFile>().effect {
                // The route is requested from the port at each action, not cached.
                navigationDispatcher.postRoute(navPort.previewRoute())
            }
        )
    }
}
