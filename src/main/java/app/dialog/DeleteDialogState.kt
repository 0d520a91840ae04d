/*
 * Carries a dialog's title, message and OK button text, plus the Action bound to it.
 */
package app.dialog

import app.mvi.Action

data class DeleteDialogState(
    val title: String,
    val message: String,
    val okButton: String,
    val action: Action
)
