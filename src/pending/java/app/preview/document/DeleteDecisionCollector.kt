package app.preview.document

import app.events.BackDestination
import kotlinx.coroutines.flow.FlowCollector
import preview.DeleteDecision
import preview.PreviewState

class DeleteDecisionCollector(
  private val downstream: FlowCollector<DeleteDecision>,
  private val documentInfo: DocumentSaveActor,
) : FlowCollector<PreviewState> {
  override suspend fun emit(value: PreviewState) {
    val mDecision = when {
      // With no documentId, more than one page gives DeleteAllPages. One page or none gives
      // DeleteOnePageDocument.
      documentInfo.params.documentId == null -> {
        if (value.pages.size > 1 ) {
          DeleteDecision.DeleteAllPages
        } else {
          DeleteDecision.DeleteOnePageDocument
        }
      }
      value.hasChanges -> DeleteDecision.ResetChanges
      else -> {
        documentInfo.resultDispatcher.dispatch(value.selectedPageIndex)
        documentInfo.navigationDispatcher.dispatch(BackDestination)
        null
      }
    }

    if (mDecision != null) {
      downstream.emit(mDecision)
    }
  }
}
