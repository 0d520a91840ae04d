/*
 * Handles one save request from PreviewPageActor's save flow: it saves the changes, logs
 * analytics, sends the navigation events in a fixed order, then emits Unit to the downstream
 * collector.
 */
package app.preview.document

import app.analytics.EventLogger
import app.util2.trackEvent
import app.events.send
import app.events.PopRoute
import preview.PreviewState
import com.quarinix.feature.preview.api.PreviewScreenParams
import kotlinx.coroutines.flow.FlowCollector

/**
 * Saves the edited document, logs analytics, navigates to the main route,
 * then to the viewer and, when requested, to rearrange, and finally emits Unit downstream.
 */
class SaveAndNavigateCollector(
    val downstream: FlowCollector<Unit>,
    val feature: PreviewPageActor,
) : FlowCollector<PreviewState> {

    override suspend fun emit(value: PreviewState) {
        val saveAction = value
        // A null id here skips the upload, viewer and rearrange steps; only the analytics event
        // and the pop to the main route still happen.
        val savedDocumentId = feature.editedDocumentGateway.saveChanges()

        // A null documentId in the params means the document is new, so the creation event is
        // logged instead of the save tap.
        if (feature.params.documentId == null) {
            EventLogger.trackEvent("Document created", emptyMap())
        } else {
            EventLogger.trackEvent("Tap save document", emptyMap())
        }

        savedDocumentId?.let { documentId ->
            feature.documentAnalyticPort.uploadDocument(documentId, "Document Created")
        }

        // Sent before the viewer and rearrange routes, which follow it in that order.
        feature.navigationDispatcher.send(PopRoute(feature.navigationPort.mainRoute(), false))
        savedDocumentId?.let { documentId ->
            feature.navigationDispatcher.send(
                feature.navigationPort.viewerRoute(
                    documentId = documentId,
                    pageIndex = saveAction.selectedPageIndex,
                ),
            )
        }

        if (feature.params.targetScreen == PreviewScreenParams.TargetScreen.Rearrange && savedDocumentId != null) {
            feature.navigationDispatcher.send(
                feature.navigationPort.rearrangeRoute(
                    documentId = savedDocumentId,
                    pageIndex = saveAction.selectedPageIndex,
                ),
            )
        }
        // Reached only after every send above has returned.
        downstream.emit(Unit)
    }
}
