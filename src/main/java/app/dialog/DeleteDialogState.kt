package app.dialog

import app.mvi.Action

/**
 * What a delete confirmation dialog shows: [title], [message] and the confirm button's
 * [buttonName]; confirming dispatches [action].
 */
data class DeleteDialogState(
    val title: String,
    val message: String,
    val buttonName: String,
    val action: Action,
)
