/*
 * View model for the viewer screen that takes its dependencies from a Koin scope created for this
 * instance. It backs up and restores the action handler's state. UI actions reach the handler
 * through dispatch, and every handler state is rebuilt into a ViewerScreenState on stateFlow.
 */
package viewer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.util2.bindLifecycle
import app.util2.bindStateBackup
import app.viewer.ViewerActionHandler
import org.koin.core.parameter.parametersOf
import com.quarinix.feature.viewer.api.ViewerScreenParams
import com.quarinix.feature.viewer.api.ViewerScreenProvider
import document.DocumentNameState
import document.ScrollState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import page.layout.ViewerDependencies
import page.layout.ViewerScreenState

class ViewerViewModel(
    params: ViewerScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(), EventEmitter by SharedEventEmitter(), ActionDispatcher {

    init {
        // The lambda runs only when the view model is cleared; by then the lazy delegates below
        // exist. Closing the scope releases what it created.
        addCloseable { cameraModule.closeScope(this) }
    }

    /**
     * NONE skips locking; both lazies are first read during construction, on a single thread.
     */
    private val cameraModule by lazy(LazyThreadSafetyMode.NONE, ServiceProvider)
    private val scope by lazy(LazyThreadSafetyMode.NONE) { cameraModule.createScope(this) }

    internal val documentContext: ViewerDependencies = scope.get()
    /**
     * parametersOf(this) passes this view model into the handler's definition.
     */
    val actionHandler = scope.get<ViewerActionHandler> { parametersOf(this) }

    /**
     * Placeholder state with no document or pages, held until the first handler state arrives.
     */
    val stateFlow = MutableStateFlow(ViewerScreenState(null, DocumentNameState(), null, persistentListOf<Any>(), null, false, ScrollState(0)))

    init {
        bindStateBackup(savedStateHandle, actionHandler, initialAction = ViewerScreenProvider(params))
        actionHandler.bindLifecycle(viewModelScope)
        // onEach suspends for each state, so states are processed one at a time in viewModelScope.
        actionHandler.stateFlow
            .onEach { state -> collectPageState(state) }
            .launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) {
        actionHandler.handle(action)
    }
}
