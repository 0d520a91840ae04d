package app.actions

import app.mvi.Action

/**
 * Drops the unsaved changes of the edited document (the scanner's confirmed exit).
 */
object ClearChangesAction : Action
