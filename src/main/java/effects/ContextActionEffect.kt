package effects

import app.mvi.Action

/** The recognized text went to the clipboard; the screen tells the user. */
data object ContextActionEffect : Action
