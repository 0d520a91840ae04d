/*
 * Builds view models reflectively through their no-argument constructor, and reduces document-name
 * state from actions. The reducer returns a fresh state on each call.
 */
package app.support

import androidx.lifecycle.ViewModel
import document.DocumentNameState
import app.action.ProcessingDoneAction
import document.OpenRenameDialogAction
import document.SetNameAction
import document.UpdateRenameDialogAction
import app.mvi.Action

/**
 * Any of the three reflective failures, such as a class with no no-argument constructor, surfaces
 * as one RuntimeException that names the class and keeps the cause.
 */
fun <T : ViewModel> create(modelClass: Class<T>): T =
    try {
        modelClass.getDeclaredConstructor().newInstance()
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }

fun reduceDocumentState(state: DocumentNameState, action: Action): DocumentNameState {
    val documentName = when (action) {
        is SetNameAction -> action.name
        else -> state.documentName
    }
    // Opening the dialog seeds the edit with the current name, and ProcessingDoneAction clears it.
    // For example, ("a", null) after OpenRenameDialogAction becomes ("a", "a"), and
    // UpdateRenameDialogAction("b") then gives ("a", "b").
    val editedDocumentName = when (action) {
        OpenRenameDialogAction -> state.documentName
        ProcessingDoneAction.INSTANCE -> null

        is UpdateRenameDialogAction -> action.name
        else -> state.editedDocumentName
    }

    return DocumentNameState(
        documentName = documentName,
        editedDocumentName = editedDocumentName
    )

}
