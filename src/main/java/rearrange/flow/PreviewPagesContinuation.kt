package rearrange.flow

import app.action.ShowProcessingProgressAction
import com.quarinix.domain.document.redux.handleImages
import com.quarinix.domain.document.redux.handlePdf
import app.events.send
import document.AddGalleryImageAction as AddGalleryImage
import document.AddFilesAction
import document.NothingImported
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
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

    // A failed import or a missing payload counts as 0 pages.
    val imported: Int = documentImportGateway.handleImages(action.uris)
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

    // The state holds the stored document's pages, and the imported ones joined its edited copy
    // after them (no next state brings them), so the first imported page's position is the stored
    // page count: three stored pages put it at 3.
    val appendPageOrder: Int = states.first().pages.size
    val route: Route = navPort
        .previewRoute(
            documentId = params.documentId,
            position = appendPageOrder
        )

    navigationDispatcher.send(route)
}

/**
 * A picked file joins the document: as a PDF's pages, or as one image when it gives no PDF page;
 * the preview then opens at its first page. A missing file or one that gives no page is
 * NothingImported.
 */
internal fun RearrangeSideEffects.addFilePages(
    action: AddFilesAction,
    states: Flow<RearrangeState>,
): Flow<Action> = flow {
    val uri = action.uri
    if (uri == null) {
        emit(NothingImported)
        return@flow
    }
    emit(ShowProcessingProgressAction(true))
    editedDocumentGateway.prepareDocument(params.documentId)
    val imported = documentImportGateway.handlePdf(uri).takeIf { it > 0 }
        ?: documentImportGateway.handleImages(listOf(uri))
    // The loader is hidden before the count is checked, so it ends when nothing was imported too.
    emit(ShowProcessingProgressAction(false))
    if (imported < 1) {
        emit(NothingImported)
        return@flow
    }
    // The first new page follows the stored ones, as for a gallery pick.
    navigationDispatcher.send(navPort.previewRoute(params.documentId, states.first().pages.size))
}
