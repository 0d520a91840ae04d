package pagestate

import app.mvi.Action

/** Recognizing the page's text failed. */
data object ErrorOccurredAction : Action
