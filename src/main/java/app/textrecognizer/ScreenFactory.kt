/*
 * Supplies either the recognizer's initial action, for selector 0, or the registry route for the
 * params, for any other selector. The view model passes 0.
 */
package app.textrecognizer

import app.action.StartRecognitionAction as TextRecognizerInitialState
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenParams
import com.quarinix.feature.textrecognizer.api.TextRecognizerRegistry

internal class ScreenFactory(
    val params: TextRecognizerScreenParams,
    val selector: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (selector) {
            0 -> TextRecognizerInitialState
            else -> TextRecognizerRegistry.route(params)
        }
    }
}
