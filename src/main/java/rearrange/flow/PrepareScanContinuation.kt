/*
 * Prepares the edited document, then sends the scanner route at the current page count. With three
 * pages, the scanner opens at position 3.
 */
package rearrange.flow

import app.events.Event as Route
import app.events.send
import pages.RearrangeState

internal suspend fun RearrangeSideEffects.prepareScan(
    state: RearrangeState
) {
    editedDocumentGateway.prepareDocument(
        documentId = params.documentId
    )
    val route: Route = navPort.scannerRoute(
        documentId = params.documentId,
        position = state.pages.size
    )
    navigationDispatcher.send(route)
}
