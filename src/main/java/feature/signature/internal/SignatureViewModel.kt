/*
 * Runs the signature screen. A FlowService from Koin creates a scope owned by this view model, and
 * that scope supplies a SignatureRepository and a SignatureInteractor built with this view model
 * and the screen params. Dispatched actions reach the interactor, and the repository maps each
 * input it emits into a new SignatureScreenState. The class also delegates a String event stream
 * to a SharedEventStream.
 */
package feature.signature.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.menu.SignatureRepository
import app.menu.SignatureScreenState
import app.util2.bind
import app.util2.bindStateBackup
import com.quarinix.feature.signature.api.SignatureScreenParams
import editor.model.SignatureColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.parametersOf
import signatureinteraction.DefaultSignatureState
import signatureinteraction.SignatureInteractor

internal class SignatureViewModel(
    params: SignatureScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(),
    EventEmitter by SharedEventEmitter(),
    EventStream<String> by SharedEventStream<String>(),
    ActionDispatcher {

    private val repository: SignatureRepository
    private val interactor: SignatureInteractor

    init {
        // The service is closed together with this view model; dependencies come from its scope.
        val service = lazy(LazyThreadSafetyMode.NONE, SignatureServiceLocator)
        // When the view model is cleared, this closes the scope created below.
        addCloseable { service.value.closeScope(this) }
        val scope = lazy(LazyThreadSafetyMode.NONE) { service.value.createScope(this) }
        repository = scope.value.get<SignatureRepository>()
        // This view model and params both go to the interactor as Koin parameters.
        interactor = scope.value.get<SignatureInteractor> { parametersOf(this@SignatureViewModel, params) }
    }

    /**
     * These fixed starting values stay until the first mapped input replaces them.
     */
    val state = MutableStateFlow(SignatureScreenState(3.0f, SignatureColor.Black))

    init {
        // A DefaultSignatureState factory is passed as the initial action for the saved-state
        // link.
        bindStateBackup(savedStateHandle, interactor, initialAction = { DefaultSignatureState() })
        interactor.bind(viewModelScope)
        // Launched in viewModelScope, so it is cancelled when the view model is cleared.
        interactor.actions()
            .onEach { input -> state.emit(repository.map(input)) }
            .launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) = interactor.handle(action)
}
