/*
 * Action carrying the delete dialog state that it applies to.
 */
package preview

import app.mvi.Action

data class DeleteAction(
    val state: DeleteDialogState
) : Action
