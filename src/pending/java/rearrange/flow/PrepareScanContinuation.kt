package rearrange.flow

import navigation.Route
import pages.RearrangeState

internal suspend fun RearrangeSideEffects.prepareScan(
    state: RearrangeState
) {
    editedDocumentGateway.prepareDocument(
        documentId = params.documentId
    )
    // The current page count is passed as the order, so three pages give order 3.
    val route: Route = navPort.scannerRoute(
        documentId = params.documentId,
        order = state.pages.size
    )
    navigationDispatcher.emit(route)
}
