/*
 * Applies the chosen page filter through the handler's edited-content gateway, either to the page
 * in view or to every page in the state snapshot, with progress shown before the work and hidden
 * after it.
 */
package app.preview.document

import app.action.ShowProcessingProgressAction
import app.mvi.Action
import kotlinx.coroutines.flow.FlowCollector
import preview.ApplyFilterAction
import preview.PreviewState
import preview.currentPage

suspend fun FlowCollector<Action>.ApplyFilterFlow(
  action: ApplyFilterAction,
  state: PreviewState,
  handler: PageEditHandler,
) {
  emit(ShowProcessingProgressAction(true))

  if (!action.applyToAll) {
    val currentPage = state.currentPage()
    // With no current page nothing is filtered, but both progress actions are still emitted in
    // order.
    if (currentPage != null) {
      handler.editedDocumentContentGateway.applyFilter(currentPage.id, action.filter)
    }
  } else {
    state.pages.forEach { pageItem ->
      handler.editedDocumentContentGateway.applyFilter(pageItem.page.id, action.filter)
    }
  }

  emit(ShowProcessingProgressAction(false))
}
