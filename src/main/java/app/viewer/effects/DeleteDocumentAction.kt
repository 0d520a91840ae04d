package app.viewer.effects

import app.viewer.ViewerAction

/** The delete button asks for confirmation; [Confirmed] deletes the document. */
sealed interface DeleteDocumentAction : ViewerAction {
    data object Clicked : DeleteDocumentAction
    data object Confirmed : DeleteDocumentAction
}
