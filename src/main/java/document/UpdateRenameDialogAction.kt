package document

import app.mvi.Action

/**
 * A data class, so equal names make equal actions.
 */
data class UpdateRenameDialogAction(val name: String) : Action
