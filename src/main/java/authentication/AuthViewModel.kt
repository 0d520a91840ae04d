/*
 * Builds a dependency scope tied to this view model, takes a ConnectAction from it with the view
 * model as parameter, starts it in viewModelScope and forwards every dispatched action to it,
 * while events go through the shared emitter delegate.
 */
package authentication

import app.actions.ConnectAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import flows.FlowService as CameraModule
import org.koin.core.parameter.parametersOf
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import scopes.ScopeCloser
import scopes.ScopeFactory
import app.mvi.start as bind

internal class AuthViewModel : ViewModel(), EventEmitter by SharedEventEmitter(), ActionDispatcher {

    private val processor: ConnectAction

    init {
        val cameraModuleLazy = lazy(LazyThreadSafetyMode.NONE, KoinLookup.appInstance)
        // Registered before the module is resolved, so clearing the view model also runs the
        // closer for this scope.
        addCloseable(ScopeCloser(cameraModuleLazy, this, 11))
        val cameraModule: CameraModule = cameraModuleLazy.value
        val scope = lazy(LazyThreadSafetyMode.NONE, ScopeFactory(this, cameraModule, 11)).value
        processor = scope.get(ConnectAction::class, null) { parametersOf(this) }
        processor.bind(viewModelScope)
    }

    override fun dispatch(action: Action) {
        processor.dispatch(action)
    }
}
