/*
 * Runs the page loading for mode 0 of PreviewStateFeature: between a progress-on and a
 * progress-off action it prepares the edited document when asked, waits for the first page list
 * and emits the requested page index clamped into that list.
 */
package app.preview.document

import app.action.ShowProcessingProgressAction
import app.document.ScrollToPageAction as DraftPagesMapper
import app.mvi.Action
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlin.math.max
import kotlin.math.min

/**
 * Prepares the edited document if requested and emits the initial page index,
 * clamped to the page range, between progress actions.
 */
class LoadPagesSuspendLambda(
    private val feature: PreviewPageActor,
) : suspend (FlowCollector<Action>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Action>) {
        collector.emit(ShowProcessingProgressAction(true))

        val documentId = feature.params.documentId
        if (feature.params.initEditedDocument && documentId != null) {
            feature.editedDocumentGateway.prepareDocument(documentId)
        }
        val pages = feature.editedDocumentContentGateway.observePages().first()
        pages.let {
            // Nothing is emitted without a page index; with 4 pages (lastIndex 3) index 7 becomes
            // 3 and -2 becomes 0, and an empty list (lastIndex -1) gives 0.
            feature.params.pageIndex?.let { pageIndex ->
                val selectedPageIndex = max(
                    0,
                    min(pages.lastIndex, pageIndex),
                )
                collector.emit(DraftPagesMapper(selectedPageIndex))
            }
        }
        collector.emit(ShowProcessingProgressAction(false))
    }
}
