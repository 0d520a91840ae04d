package app.action

import app.mvi.Action

/** Recognize the text of the screen's page. */
data object StartRecognitionAction : Action
