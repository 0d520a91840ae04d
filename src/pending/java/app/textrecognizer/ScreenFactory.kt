package app.textrecognizer

import app.pagestate.TextRecognizerInitialState
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenParams
import com.quarinix.feature.textrecognizer.api.toRoute

internal class ScreenFactory(
    val params: TextRecognizerScreenParams,
    val selector: Int
) : () -> PageState {
    override fun invoke(): PageState {
        // Selector 0 gives the fixed initial state; any other value derives the state from params.
        return when (selector) {
            0 -> TextRecognizerInitialState()
            else -> toRoute(params)
        }
    }
}
