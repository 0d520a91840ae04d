/*
 * Carries out the delete choice confirmed in the dialog. It removes only the page in view, or
 * deletes the stored document and returns to the main route, or drops unsaved changes and goes
 * back with the selected page index.
 */
package app.preview.document

import app.events.BackDestination
import app.events.PopRoute
import preview.DeleteAction
import app.events.send
import preview.DeleteDialogState as DeleteChoice
import preview.PreviewState
import preview.currentPage

suspend fun DeletePageEffect(state: PreviewState, action: DeleteAction, documentInfo: DocumentSaveActor) {
  when (action.state) {
    DeleteChoice.DeletePage -> {
      val currentPage = state.currentPage()
      if (currentPage != null) {
        documentInfo.editedContents.deletePage(currentPage.id)
      }
    }
    DeleteChoice.DeleteWholeDocument, DeleteChoice.DeleteOnePageDocument -> {
      // Pending edits are cleared in both whole-document cases. Only a document that has an id is
      // also removed from storage.
      documentInfo.editedDocuments.clearChanges()
      val documentId = documentInfo.params.documentId
      if (documentId != null) {
        documentInfo.documentStorage.deleteDocument(documentId)
      }
      documentInfo.navigationDispatcher.send(PopRoute(documentInfo.navigation.mainRoute(), false))
    }
    DeleteChoice.DiscardAllChanges -> {
      documentInfo.editedDocuments.clearChanges()
      // Result index first, then back navigation, matching the no-changes exit in
      // DeleteDecisionCollector.
      documentInfo.resultDispatcher.emit(state.selectedPageIndex)
      documentInfo.navigationDispatcher.send(BackDestination)
    }
  }
}
