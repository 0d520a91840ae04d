/*
 * Drives a web view screen. It builds a screen model and a processor from a dependency scope tied
 * to its own lifetime, then turns each processor state into screen state with a title, a URL and a
 * placeholder. UI actions go straight to the processor through dispatch. Until the processor first
 * emits, the state is a fullscreen loading placeholder with no title or URL.
 */
package webview.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.ui.PlaceholderSpec
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.util2.bindStateBackup
import app.util2.holdScope
import app.reducers.InitAction
import app.webview.WebViewScreenModel
import app.webview.WebViewScreenState
import app.webview.processor.WebViewProcessor
import app.reducers.PageStatus as WebViewScreenLoadingState
import com.quarinix.scanner.R as WebViewR
import com.quarinix.feature.webview.api.WebViewScreenParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.parametersOf

class WebViewViewModel(
    params: WebViewScreenParams,
    savedStateHandle: SavedStateHandle,
) : ViewModel(),
    ActionDispatcher,
    EventEmitter by SharedEventEmitter() {

    private val interactor: WebViewScreenModel
    private val processor: WebViewProcessor

    private val mutableState: MutableStateFlow<WebViewScreenState>
    val state: StateFlow<WebViewScreenState>
        get() = mutableState

    init {
        // The dependency scope lives as long as this view model and is closed with it.
        val service = lazy(LazyThreadSafetyMode.NONE, ServiceResolver)
        addCloseable { service.value.closeScope(this) }
        val scopeProvider = service.value
        val scope = lazy(LazyThreadSafetyMode.NONE) { scopeProvider.createScope(this) }
        // The screen params reach the screen model as Koin parameters, and the state mapping below
        // reads the title and URL back from interactor.params.
        interactor = scope.value.get(WebViewScreenModel::class, null) { parametersOf(params) }
        // The processor is scoped: the scope belongs to this instance alone.
        processor = scope.value.get(WebViewProcessor::class, null, null)

        mutableState = MutableStateFlow(
            WebViewScreenState(
                title = null,
                url = null,
                placeholder = PlaceholderSpec(isLoading = true, isFullscreen = true, title = null),
            ),
        )
        // Both calls need the processor to be assigned already, so they must stay after the scope
        // lookups; InitAction(params) is the initial action handed to the backup binding.
        bindStateBackup(savedStateHandle, processor, initialAction = { InitAction(params) })
        holdScope(processor, viewModelScope)

        // Each processor emission replaces the whole screen state; the collection runs in
        // viewModelScope, so it ends when that scope is cancelled.
        processor.state
            .onEach { output ->
                mutableState.emit(
                    WebViewScreenState(
                        title = interactor.params.title,
                        url = interactor.params.url,
                        placeholder = when (output.loadingState) {
                            WebViewScreenLoadingState.Loading ->
                                PlaceholderSpec(isLoading = true, isFullscreen = true, title = null)

                            // Done sets only isLoading to false, leaving every other placeholder
                            // field at its default.
                            WebViewScreenLoadingState.Done -> PlaceholderSpec(isLoading = false)

                            // Failed still sets isLoading to true but adds the error illustration
                            // and message resources.
                            WebViewScreenLoadingState.Failed -> PlaceholderSpec(
                                isLoading = true,
                                imageRes = WebViewR.drawable.mu_webview_error_illustration,
                                textRes = WebViewR.string.mu_webview_title_error_message,
                            )
                        },
                    ),
                )
            }
            .launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) {
        processor.onAction(action)
    }
}
