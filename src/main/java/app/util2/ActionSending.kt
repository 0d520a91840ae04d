package app.util2

import app.mvi.Action
import app.mvi.ActionDispatcher

/**
 * Sends [action] to the dispatcher's store, as the screens call it.
 */
fun ActionDispatcher.send(action: Action) = dispatch(action)
