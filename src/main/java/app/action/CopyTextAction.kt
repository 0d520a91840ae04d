package app.action

import app.mvi.Action

/** Copy the recognized text to the clipboard. */
data object CopyTextAction : Action
