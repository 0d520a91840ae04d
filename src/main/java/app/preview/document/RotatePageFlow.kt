/*
 * Rotates the page in view through the handler's gateway, showing progress before and hiding it
 * after. Without a current page, only the two progress actions are emitted.
 */
package app.preview.document

import app.action.ShowProcessingProgressAction
import app.mvi.Action
import kotlinx.coroutines.flow.FlowCollector
import preview.PreviewState
import preview.currentPage

suspend fun FlowCollector<Action>.RotatePageFlow(
  state: PreviewState,
  handler: PageEditHandler,
) {
  emit(ShowProcessingProgressAction(true))

  val currentPage = state.currentPage()
  if (currentPage != null) {
    handler.editedDocumentContentGateway.rotate(currentPage.id, 1)
  }

  emit(ShowProcessingProgressAction(false))
}
