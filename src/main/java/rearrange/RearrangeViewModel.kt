/*
 * Screen model that resolves a FlowService through Koin and opens an injection scope tied to
 * itself, then gets the screen arguments and RearrangeUseCase from that scope. The use case is
 * bound to SavedStateHandle with an initial ParamsProvider action and started in viewModelScope.
 * Each use case state is then rebuilt into uiState. Dispatched actions go straight to the use
 * case, and clearing the model closes the scope through a registered closeable.
 */
package rearrange

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quarinix.feature.rearrange.api.ParamsProvider
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import app.mvi.bindStateBackup as restoreSavedState
import app.mvi.start as startIn
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mvi.Action
import app.mvi.ActionDispatcher
import pages.RearrangeUseCase
import app.screens.RearrangePageState
import app.screens.RearrangeScreenArgs
import app.screens.RearrangeScreenState
import org.koin.core.parameter.parametersOf

internal class RearrangeViewModel(
    params: RearrangeScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(), EventEmitter by SharedEventEmitter(),
    EventStream<Int> by SharedEventStream(),
    ActionDispatcher {

    private val args: RearrangeScreenArgs

    private val useCase: RearrangeUseCase

    /** The store, for the screen's one-off requests. */
    val store: RearrangeUseCase get() = useCase

    val uiState: MutableStateFlow<RearrangeScreenState>

    init {
        val moduleLazy = lazy(LazyThreadSafetyMode.NONE, KoinServiceProvider)
        // Registered before the scope is created below, so clearing the model later closes that
        // scope through the same module.
        addCloseable { moduleLazy.value.closeScope(this) }
        val module = moduleLazy.value
        // The injection scope is created lazily from the resolved module.
        val scopeLazy = lazy(LazyThreadSafetyMode.NONE) { module.createScope(this) }
        args = scopeLazy.value.get(RearrangeScreenArgs::class, null) as RearrangeScreenArgs
        val scope = scopeLazy.value
        // parametersOf(this) hands the view model itself to the use case's definition in the
        // scope.
        useCase = scope.get(RearrangeUseCase::class, null) { parametersOf(this) } as RearrangeUseCase
        uiState = MutableStateFlow(RearrangeScreenState())

        // Binds saved state to the use case before it is started on the next line, with
        // ParamsProvider wrapping the screen params as the initial action.
        restoreSavedState(savedStateHandle, useCase, initialAction = ParamsProvider(params, 1))
        useCase.startIn(viewModelScope)

        // documentId comes from the injected args rather than the use case state, and each page is
        // wrapped in RearrangePageState; collection ends when viewModelScope is cancelled.
        useCase.state
            .onEach {
                uiState.emit(
                    RearrangeScreenState(
                        documentId = args.params.documentId,
                        documentNameState = it.documentNameState,
                        pages = it.pages.map { page -> RearrangePageState(page) },
                        addPageState = it.addPageState,
                        scrollState = it.scrollState
                    )
                )
            }
            .launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) {
        useCase.dispatch(action)
    }

}
