package document

import app.mvi.Action

/** Tap on the document name: the rename dialog opens with the current name. */
object OpenRenameDialogAction : Action
