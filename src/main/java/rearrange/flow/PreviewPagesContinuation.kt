package rearrange.flow

import app.action.ShowProcessingProgressAction
import com.quarinix.multiplatform.common.storage.api.entity.payloadOrNull
import app.events.send
import document.AddGalleryImageAction as AddGalleryImage
import document.NothingImported
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import app.events.Event as Route
import pages.RearrangeState
import app.mvi.Action

internal fun RearrangeSideEffects.previewPages(
    action: AddGalleryImage,
    states: Flow<RearrangeState>,
): Flow<Action> = flow {
    emit(
        ShowProcessingProgressAction(
            /* isLoaderVisible = */ true
        )
    )
    // The document is prepared before the images are imported into it.
    editedDocumentGateway.prepareDocument(
        documentId = params.documentId
    )

    // A failed import or a missing payload counts as 0 pages (handleImages, documents' pending
    // AddPageEpic, also waits 700 ms and logs the import).
    val imported: Int = documentImportGateway
        .prepareJpgPages(
            uris = action.uris,
        ).payloadOrNull ?: 0
    emit(
        ShowProcessingProgressAction(
            /* isLoaderVisible = */ false
        )
    )
    // Nothing was imported, so the loader is already hidden and navigation is skipped.
    if (imported < 1) {
        emit(NothingImported)
        return@flow
    }

    // The next state already contains the imported pages.
    val state: RearrangeState? = states
        .drop(1)
        .firstOrNull()
    // This is the position of the first imported page. For example, five pages after importing two
    // gives 3. Without a next state it falls back to 0.
    val appendPageOrder: Int = state
        ?.pages
        ?.size
        ?.minus(imported)
        ?: 0
    val route: Route = navPort
        .previewRoute(
            documentId = params.documentId,
            position = appendPageOrder
        )

    navigationDispatcher.send(route)
}
