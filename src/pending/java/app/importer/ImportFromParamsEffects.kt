package app.importer

import app.mvi.Epic
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class ImportFromParamsEffects(private val params: ImportFromScreenParams): Epic<ViewState, Action> {
    override fun act(states: Flow<ViewState>, actions: Flow<Action>): Flow<Action> {
        return merge(
            actions.filterIsInstance<InitializeImportFromParamsAction>().map {
                // Every init action starts an import with the same source and slot from the screen
                // params. A repeated init repeats the import.
                ImportFromDocumentAction(
                    source = params.source,
                    slot = params.slot
                )
            },
        )
    }
}
