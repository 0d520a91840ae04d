package preview

import app.mvi.Action

/**
 * Action carrying the DeleteDialogState of the dialog to show.
 */
data class ShowDeleteDialogAction(
    val state: DeleteDialogState
) : Action
