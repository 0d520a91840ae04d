/*
 * Maps each preview state to a delete decision for the downstream collector. When there is nothing
 * to confirm, it returns the selected page index and navigates back without emitting anything
 * downstream.
 */
package app.preview.document

import app.events.BackDestination
import kotlinx.coroutines.flow.FlowCollector
import app.events.send
import preview.DeleteDialogState as DeleteDecision
import preview.PreviewState

class DeleteDecisionCollector(
  private val downstream: FlowCollector<DeleteDecision>,
  private val documentInfo: DocumentSaveActor,
) : FlowCollector<PreviewState> {
  override suspend fun emit(value: PreviewState) {
    val mDecision = when {
      // A document without an id asks to delete the whole document if it has two or more pages.
      // With one page or none, it uses the one-page variant.
      documentInfo.params.documentId == null -> {
        if (value.pages.size > 1 ) {
          DeleteDecision.DeleteWholeDocument
        } else {
          DeleteDecision.DeleteOnePageDocument
        }
      }
      value.hasChanges -> DeleteDecision.DiscardAllChanges
      else -> {
        // The document has an id and no changes, so it hands back the selected index and leaves.
        // Returning null keeps the downstream collector silent.
        documentInfo.resultDispatcher.emit(value.selectedPageIndex)
        documentInfo.navigationDispatcher.send(BackDestination)
        null
      }
    }

    if (mDecision != null) {
      downstream.emit(mDecision)
    }
  }
}
