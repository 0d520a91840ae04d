package app.action

import app.mvi.Action

/** Share the recognized text. */
data object ExportTextAction : Action
