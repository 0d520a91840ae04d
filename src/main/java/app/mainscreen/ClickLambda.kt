package app.mainscreen

import app.action.ProcessingFailedAction
import app.mvi.ActionDispatcher
import app.settings2.OpenDebugScreen

/**
 * The screens' click callbacks, chosen by [kind], each sending its action to [dispatcher]: 16 (the
 * web view's close button) sends ProcessingFailedAction, which the screen's store turns into back;
 * 29 (the settings app bar's debug button) sends OpenDebugScreen.
 */
class ClickLambda(private val dispatcher: ActionDispatcher, private val kind: Int) : () -> Unit {
    override fun invoke() = when (kind) {
        16 -> dispatcher.dispatch(ProcessingFailedAction.INSTANCE)
        29 -> dispatcher.dispatch(OpenDebugScreen)
        else -> throw IllegalArgumentException("Unknown callback $kind")
    }
}
