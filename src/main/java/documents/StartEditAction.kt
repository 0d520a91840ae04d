package documents

import app.mvi.Action

/** Rename confirmed: the document-name epic saves the edited name from the next state. */
object StartEditAction : Action
