package app.util2

import app.dialog.DeleteDialogState
import document.SimpleDeleteState

/**
 * The dialog a screen shows while its state asks for one, built by [create]; null while hidden.
 */
fun mapDialogState(state: SimpleDeleteState, create: () -> DeleteDialogState): DeleteDialogState? =
    if (state.hasDeleteDialog) create() else null
