package rearrange.flow

import app.action.ShowProcessingProgressAction
import com.quarinix.domain.document.redux.handleImages
import document.AddGalleryImage
import document.NothingImported
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import navigation.Route
import pages.RearrangeState

internal fun RearrangeSideEffects.previewPages(
    action: AddGalleryImage,
    states: Flow<RearrangeState>,
): Flow<Any> = flow {
    emit(
        ShowProcessingProgressAction(
            isLoaderVisible = true
        )
    )
    // The document is prepared before the images are imported into it.
    editedDocumentGateway.prepareDocument(
        documentId = params.documentId
    )

    val imported: Int = documentImportGateway
        .handleImages(
            images = action.images,
        )
    emit(
        ShowProcessingProgressAction(
            isLoaderVisible = false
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
            order = appendPageOrder
        )

    navigationDispatcher.emit(route)
}
