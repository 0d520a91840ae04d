/*
 * Hosts the screen's state store and workflow, both taken from a scope that the session service
 * creates for this view model, and exposes three store flags as uiState. Events go through a
 * shared emitter, and actions dispatched here go straight to the store. The init block depends on
 * its order: the scope must exist before the workflow and store are read from it, and the store is
 * bound before its state is mirrored into uiState.
 */
package app.mainscreen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.consent.ConsentManager
import app.events.Event
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.util2.bindState
import app.util2.bindStateBackup
import com.quarinix.feature.authentication.api.W2WGateway
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext
import state.MainViewModel as StateStore
import app.mvi.EpicMiddleware as Workflow

class TextRecognizerViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel(), EventEmitter, ActionDispatcher {
    /**
     * Both emit and asFlow delegate to this emitter.
     */
    private val mediator = SharedEventEmitter()
    private val workflow: Workflow
    val store: StateStore
    internal val appsFlyerConsent: ConsentManager
    internal val settings: OnboardingSettings
    internal val w2wGateway: W2WGateway
    val uiState: MutableStateFlow<MainScreenState>

    init {
        // The session is resolved once. The closeable registered next makes clearing the view
        // model call closeScope(this) on it.
        val sessionLazy = lazy(LazyThreadSafetyMode.NONE, KoinServiceLocator)
        addCloseable { sessionLazy.value.closeScope(this) }
        val session = sessionLazy.value
        // createScope runs when scopeLazy.value is first read on the next line, so the workflow
        // and the store come from that one scope.
        val scopeLazy = lazy(LazyThreadSafetyMode.NONE) { session.createScope(this) }
        workflow = scopeLazy.value.get(Workflow::class, null)
        store = scopeLazy.value.get(StateStore::class, null, null)
        // These three come from the global container rather than from this view model's scope.
        appsFlyerConsent = GlobalContext.get().get()
        settings = GlobalContext.get().get()
        w2wGateway = GlobalContext.get().get()
        // All three flags start false; the store's state replaces them below.
        uiState = MutableStateFlow(MainScreenState(false, false, false))
        bindStateBackup(savedStateHandle, store)
        bindState(store, viewModelScope)
        // The store's flags are copied into uiState; checking the subscription shows the overlay
        // progress.
        store.stateFlow().onEach { state ->
            uiState.value = MainScreenState(state.isAddMenuVisible, state.isCheckingSubscription, state.isAnalyticConsentDialogVisible)
        }.launchIn(viewModelScope)
    }

    override suspend fun emit(event: Event) = mediator.emit(event)

    /**
     * The cast narrows the mediator's flow to SharedFlow<Event>. It cannot be checked at runtime,
     * which is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun asFlow(): SharedFlow<Event> = mediator.asFlow() as SharedFlow<Event>

    /**
     * Forwards straight to the store. AppsFlyerStartFlow sends ConsentAccepted this way.
     */
    override fun dispatch(action: Action) {
        store.dispatch(action)
    }
}
