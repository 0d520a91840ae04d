/*
 * Handles the export tap in a document's item menu. It shows the processing sheet, dispatches
 * DeletePagesAction and logs the tap. It then emits the selected document's id through the
 * side-effect channel.
 */
package app.scanlist.ui

import app.analytics.EventLogger
import app.document.actions.DeletePagesAction
import app.documents.flow.CoroutineScopeJob
import app.mvi.ActionDispatcher
import app.ui2.SheetState
import app.util2.trackEvent

private suspend fun tapExportCoroutine(
  processingSheetState: SheetState,
  dispatch: ActionDispatcher<DocumentAction>,
  sideEffect: CoroutineScopeJob<String>,
  state: ScanListScreenState.DocumentsItemMenuState
) {
  processingSheetState.show()
  dispatch(DeletePagesAction)

  EventLogger.trackEvent("Tap export document")

  val documentState = state.itemMenuState as DocumentsItemMenuState.VisibleState
  sideEffect.emit(documentState.documentSummary.id)
}
