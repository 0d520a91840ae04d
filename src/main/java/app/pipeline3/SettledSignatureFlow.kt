/*
 * Given one state, scrolls to the page of the settled signature named in the actor's params, then
 * opens that signature for editing.
 */
package app.pipeline3

import app.signature3.EditSignatureAction
import app.mvi.Action
import app.signature3.PutSignatureState
import document.ScrollToIndex
import kotlinx.coroutines.flow.FlowCollector

class SettledSignatureFlow(
    private val stateInput: PutSignatureState,
    private val presenter: PutSignatureActor
) {
    suspend operator fun invoke(collector: FlowCollector<Action>) {
        val settledSignature = stateInput.settledSignatures.find { presenter.params.settledSignatureId == it.id }
        val pageIndex = stateInput.pages.indexOfFirst { it.page.id == settledSignature?.pageId }
        // An index of -1 means no page matched, so the scroll is skipped and only the edit action
        // can follow.
        if (pageIndex >= 0) {
            collector.emit(ScrollToIndex(pageIndex))
        }
        settledSignature?.let {
            collector.emit(EditSignatureAction(it.id))
        }
    }
}
