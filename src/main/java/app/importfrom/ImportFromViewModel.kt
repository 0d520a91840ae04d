package app.importfrom

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import app.importing.BackRoute as InitializeImportFromParamsAction
import app.importing.ImportFromState
import app.importing.ScreenFlow
import app.importscreen.ImportFromRepository
import app.importscreen.ImportFromScreenState
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.mvi.bindStateBackup
import app.mvi.start
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import importfrom.ImportFromEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.parametersOf

/**
 * Gets its repository and screen flow from a Koin scope tied to this view model, and shows the
 * mapped screen state in stateFlow.
 */
internal class ImportFromViewModel(
    private val params: ImportFromScreenParams,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), EventEmitter by SharedEventEmitter(), ActionDispatcher {
    private val repository: ImportFromRepository

    private val interactor: ScreenFlow

    val stateFlow: MutableStateFlow<ImportFromScreenState>

    /** Asks the screen to open a picker. */
    val eventBus = SharedEventStream<ImportFromEvent>()

    init {
        // The Koin scope is created lazily and released together with this view model.
        val scopeSource = lazy(LazyThreadSafetyMode.NONE, KoinServiceProvider)
        // Registered before the scope exists, so the scope is closed when the view model is
        // cleared.
        addCloseable { scopeSource.value.closeScope(this) }
        val sharer = scopeSource.value
        val scope = lazy(LazyThreadSafetyMode.NONE) { sharer.createScope(this) }
        repository = scope.value.get(ImportFromRepository::class, null)
        // params go to the ScreenFlow factory as Koin parameters, so each screen gets a flow built
        // for its own arguments; the view model goes with them for navigation and picker events.
        interactor = scope.value.get(ScreenFlow::class, null) { parametersOf(params, this) }
        // Starts with both flags false until the first state arrives.
        stateFlow = MutableStateFlow(ImportFromScreenState(false, false))

        // A fresh screen starts the import its params ask for; a restored one keeps its state.
        bindStateBackup(savedStateHandle, interactor, initialAction = { InitializeImportFromParamsAction() })
        interactor.start(viewModelScope)
        // Every state goes through repository.map first; collection stops when viewModelScope is
        // cancelled.
        interactor.stateFlow()
            .onEach { state ->
                stateFlow.emit(repository.map(state as ImportFromState))
            }
            .launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) {
        interactor.dispatch(action)
    }
}
