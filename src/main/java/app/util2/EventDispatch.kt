package app.util2

import app.mvi.Action
import app.mvi.ActionDispatcher

/**
 * Static entry for code that hands an [Action] to an [ActionDispatcher] (Java callers and
 * suspend-lambda bodies).
 */
object EventDispatch {
    @JvmStatic
    fun dispatch(dispatcher: ActionDispatcher, action: Action) {
        dispatcher.dispatch(action)
    }
}
