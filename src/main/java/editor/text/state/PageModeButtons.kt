package editor.text.state

import app.mvi.ActionDispatcher
import editor.text.TextIdleAction

/** Clears the put-text screen's selection, so that its page buttons show again. */
fun ActionDispatcher.showPageModeButtons() = dispatch(TextIdleAction)
