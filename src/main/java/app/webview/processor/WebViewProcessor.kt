package app.webview.processor

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.reducers.StateReducer
import app.reducers.WebViewState
import kotlinx.coroutines.flow.StateFlow
import state.ExecutionScope

/**
 * The web view screen's store: the page's loading state, set by the web view's page callbacks
 * (StateReducer kind 0).
 */
class WebViewProcessor(
    executionScope: ExecutionScope,
    reducer: (Nothing, Nothing) -> Any?,
    middlewares: List<EpicMiddleware>,
) : Store2<WebViewState>(executionScope, reducer, middlewares) {

    val state: StateFlow<WebViewState>
        get() = stateFlow()

    fun onAction(action: Action) = dispatch(action)
}
