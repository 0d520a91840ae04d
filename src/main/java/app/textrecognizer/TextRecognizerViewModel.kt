/*
 * Runs the text recognizer screen. It takes a presenter and a processor from a dependency scope
 * whose lifetime is tied to this view model, binds the processor to saved state and
 * viewModelScope, and maps each processor state into uiState. Actions go straight to the
 * processor. One-shot Int effects and Event results pass through two separate shared emitters,
 * each exposed as a flow. Declaration order matters: the first init must assign processor, and
 * uiState must exist before the second init starts collecting states.
 */
package app.textrecognizer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.Event
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.pagestate.DisabledPage
import app.pagestate.EnabledPage
import app.pagestate.NoPage
import app.pagestate.TextRecognizerState
import app.util2.bindStateBackup
import com.quarinix.scanner.R
import org.koin.core.parameter.parametersOf
import pagestate.TextRecognizerStore as TextRecognizerProcessor
import app.ui.theme.DisabledProofreadMode
import app.ui.theme.EnabledProofreadMode
import app.ui.theme.NoProofreadMode
import app.ui.theme.TextRecognizerPresenter
import app.ui.theme.TextRecognizerViewState
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenParams
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class TextRecognizerViewModel(
    params: TextRecognizerScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(),
    EventEmitter,
    EventStream<Int>,
    ActionDispatcher
     {
    private val resultStore = SharedEventEmitter()
    private val effectStore = SharedEventStream<Int>()
    private val presenter: TextRecognizerPresenter
    private val processor: TextRecognizerProcessor

    /** The actions the screen reacts to once (see [TextRecognizerProcessor.effects]). */
    val effects get() = processor.effects

    init {
        // The dependency scope belongs to this view model and is closed with it
        val shareHandlerLazy = lazy(LazyThreadSafetyMode.NONE, ScreenDependency)
        // The closeable is registered before the scope is created, so clearing the view model
        // always closes the scope owned by this instance.
        addCloseable { shareHandlerLazy.value.closeScope(this) }
        val shareHandler = shareHandlerLazy.value
        // The scope is created with this view model as its owner, which matches the
        // closeScope(this) call registered above.
        val scope = lazy(LazyThreadSafetyMode.NONE) { shareHandler.createScope(this) }
        presenter = scope.value.get(TextRecognizerPresenter::class, null) as TextRecognizerPresenter
        // The processor receives this view model as a construction parameter through parametersOf.
        processor = scope.value.get(
            TextRecognizerProcessor::class,
            null
        ) { parametersOf(this) } as TextRecognizerProcessor
    }

    // This placeholder, showing progress with empty text and no proofread mode, stays visible
    // until the processor's first state is mapped.
    val uiState = MutableStateFlow(
        TextRecognizerViewState(
            isInProgress = true,
            error = null,
            text = "",
            proofreadModeState = NoProofreadMode
        )
    )

    init {
        // The initial action comes from ScreenFactory with selector 0, that is, the recognizer's
        // initial state action.
        bindStateBackup(
            savedStateHandle,
            processor,
            initialAction = ScreenFactory(params, 0) as () -> Action
        )
        processor.bindScope(
            scope = viewModelScope
        )
        // Each processor state is converted and pushed into uiState. Collection lasts as long as
        // viewModelScope.
        processor.state().onEach { state ->
            uiState.emit(toPresentationState(state))
        }.launchIn(viewModelScope)
    }
    override suspend fun emit(effect: Int) {
        effectStore.emit(effect)
    }

    override suspend fun emit(result: Event) {
        resultStore.emit(result)
    }

    override fun dispatch(action: Action) {
        processor.dispatch(action)
    }

    override fun asFlow(): SharedFlow<Event> {
        @Suppress("UNCHECKED_CAST")
        return resultStore.events.asSharedFlow() as SharedFlow<Event>
    }

    // Despite its name, this returns the one-shot effect stream, not the UI state.
    override fun asStateFlow(): SharedFlow<Int> {
        @Suppress("UNCHECKED_CAST")
        return effectStore.events.asSharedFlow() as SharedFlow<Int>
    }

    // If hasError is true, the error becomes the localized generic recognition-failure text;
    // otherwise it is null. EnabledPage keeps its layeredPage in the view mode, while the other
    // two modes map to plain markers.
    private fun toPresentationState(state: TextRecognizerState): TextRecognizerViewState {
        val context = presenter.context
        return TextRecognizerViewState(
            isInProgress = state.isInProgress,
            error = if (state.hasError) context.getString(R.string.recognize_failed_common)
            else null,
            text = state.text,
            proofreadModeState = when (val mode = state.proofreadModeState) {
                is DisabledPage -> DisabledProofreadMode
                is EnabledPage -> EnabledProofreadMode(mode.layeredPage)
                NoPage -> NoProofreadMode
            }
        )
    }
}
