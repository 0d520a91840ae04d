package app.importer

import android.net.Uri
import app.action.ProcessingFailedAction
import app.flow6.Constants as AppDispatchers
import app.importing.ExitRoute as ImportStartedAction
import app.importing.HomeRoute as ImportDoneAction
import app.importing.ImportFromState as ViewState
import app.importing.ImportFromUrisAction as ImportImagesAction
import app.importing.RefreshRoute as ImportFailedAction
import app.importing.SettingsRoute as PreviewImportedFile
import app.importing.UriRoute as ImportPdfAction
import app.mvi.Action
import app.mvi.Epic
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext

/**
 * Imports the picked or shared files into a new edited document: a PDF page by page, images one
 * page each. Nothing picked leaves the screen; an import that adds no page shows the error sheet;
 * the imported pages open in the preview, also when only some photos could be read.
 */
class ImportDocumentEffects(
    private val editedDocumentGateway: EditedDocumentGateway,
    private val importGateway: DocumentImportGateway,
    private val dispatchers: AppDispatchers,
) : Epic<ViewState, Action> {
    override fun act(states: Flow<ViewState>, actions: Flow<Action>): Flow<Action> = merge(
        actions.filterIsInstance<ImportPdfAction>().transformLatest { action ->
            import(action.uri?.let(::listOf).orEmpty()) { importGateway.preparePdfDocument(it.single()) }
        },
        actions.filterIsInstance<ImportImagesAction>().transformLatest { action ->
            import(action.uris) { importGateway.prepareJpgPages(it) }
        },
    )

    private suspend fun FlowCollector<Action>.import(
        uris: List<Uri>,
        prepare: suspend (List<Uri>) -> GeneralStorageResult<Int>,
    ) {
        if (uris.isEmpty()) {
            emit(ProcessingFailedAction.INSTANCE)
            return
        }
        emit(ImportStartedAction.INSTANCE)
        // The import runs on the IO dispatcher; the epic keeps listening on the store's thread. It
        // starts a new document, as a new scan does: an earlier one's changes (its name) are cleared.
        if ((withContext(dispatchers.io) { editedDocumentGateway.clearChanges(); prepare(uris) }.getPayloadOrNull() ?: 0) > 0) {
            emit(ImportDoneAction.INSTANCE)
            emit(PreviewImportedFile.INSTANCE)
        } else {
            emit(ImportFailedAction.INSTANCE)
        }
    }
}
