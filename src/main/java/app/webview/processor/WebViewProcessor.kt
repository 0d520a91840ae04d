package app.webview.processor

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.reducers.SetWebViewStateAction
import app.reducers.WebViewState
import kotlinx.coroutines.flow.StateFlow
import state.ExecutionScope

/**
 * The web view screen's store: the page's loading state, set by the web view's page callbacks.
 */
class WebViewProcessor(
    executionScope: ExecutionScope,
    middlewares: List<EpicMiddleware>,
) : Store2<WebViewState>(executionScope, ::reduce, middlewares) {

    val state: StateFlow<WebViewState>
        get() = stateFlow()

    fun onAction(action: Action) = dispatch(action)

    private companion object {
        /**
         * Only SetWebViewStateAction replaces the loading state, and every other action copies it
         * through.
         */
        fun reduce(state: WebViewState, action: Action) =
            WebViewState(
                if (action is SetWebViewStateAction) action.state
                else state.loadingState
            )
    }
}
