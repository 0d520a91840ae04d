package app.mainscreen

import app.action.ProcessingFailedAction
import app.mvi.ActionDispatcher

/**
 * The screens' click callbacks, chosen by [kind], each sending its action to [dispatcher]: 16 (the
 * web view's close button) sends ProcessingFailedAction, which the screen's store turns into back.
 */
class ClickLambda(private val dispatcher: ActionDispatcher, private val kind: Int) : () -> Unit {
    override fun invoke() = when (kind) {
        16 -> dispatcher.dispatch(ProcessingFailedAction.INSTANCE)
        else -> throw IllegalArgumentException("Unknown callback $kind")
    }
}
