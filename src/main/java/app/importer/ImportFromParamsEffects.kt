package app.importer

import app.events.EventStream
import app.importing.BackRoute as InitializeImportFromParamsAction
import app.importing.ImportFromState as ViewState
import app.importing.ImportFromUrisAction as ImportImagesAction
import app.importing.UriRoute as ImportPdfAction
import app.mvi.Action
import app.mvi.Epic
import com.quarinix.feature.importfrom.api.ImportFromExternalSource
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import com.quarinix.feature.importfrom.api.ImportFromType
import importfrom.ImportFromEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform

class ImportFromParamsEffects(
    private val params: ImportFromScreenParams,
    private val events: EventStream<ImportFromEvent>,
): Epic<ViewState, Action> {
    override fun act(states: Flow<ViewState>, actions: Flow<Action>): Flow<Action> {
        return merge(
            actions.filterIsInstance<InitializeImportFromParamsAction>().transform {
                // Every init action starts what the screen params ask for: a picker for the
                // gallery and the files, the import of a file shared to the app. A repeated init
                // repeats it.
                when (params.importFromType) {
                    ImportFromType.FromGallery -> events.emit(ImportFromEvent.PickImages)
                    ImportFromType.FromFiles -> events.emit(ImportFromEvent.PickDocument)
                    // A missing external source yields no action.
                    ImportFromType.FromExternal -> when (params.externalSource?.type) {
                        ImportFromExternalSource.Type.Pdf -> emit(ImportPdfAction(params.externalSource.uri))
                        ImportFromExternalSource.Type.Image -> emit(ImportImagesAction(listOf(params.externalSource.uri)))
                        null -> Unit
                    }
                }
            },
        )
    }
}
