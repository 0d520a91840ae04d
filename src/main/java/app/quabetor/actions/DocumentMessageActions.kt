package app.quabetor.actions

import app.mvi.Action

/** The document was saved: the sheet shows a short message. */
data object DocumentSavedAction : Action

/** The document was shared: the sheet shows the same message as for a save. */
data object DocumentSharedAction : Action

/** The document's content was copied: the sheet shows its own message. */
data object DocumentCopiedAction : Action
