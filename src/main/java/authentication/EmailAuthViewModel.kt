/*
 * Drives the email sign-in screen: a scoped DisconnectAction receives every dispatched action, and
 * its state, backed up in the saved state handle, is mapped into an EmailAuthStateHolder on
 * stateFlow. The init block resolves the module and scope, fetches the UI helper and the
 * presenter, seeds stateFlow, binds the backup and only then starts the presenter, while the state
 * mapping is collected in viewModelScope.
 */
package authentication

import app.actions.DisconnectAction
import app.actions.InputState
import app.actions.TokenKind
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui4.UiHelper as AuthService
import app.actions.EmailAuthState
import app.actions.ResetAction
import kotlinx.coroutines.flow.Flow
import authui.EmailAuthStateHolder
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import flows.FlowService as CameraModule
import org.koin.core.parameter.parametersOf
import app.events.EventEmitter
import app.events.SharedEventEmitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mvi.Action
import app.mvi.ActionDispatcher
import scopes.ScopeCloser
import scopes.ScopeFactory
import app.mvi.start as bind
import app.util2.bindStateBackup

internal class EmailAuthViewModel(
    params: EmailAuthScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(), EventEmitter by SharedEventEmitter(), ActionDispatcher {

    private val authService: AuthService
    private val presenter: DisconnectAction
    val stateFlow: MutableStateFlow<EmailAuthStateHolder>

    init {
        val cameraModuleLazy = lazy(LazyThreadSafetyMode.NONE, KoinLookup.altInstance)
        // Added before the module is resolved, so clearing the view model also closes this scope.
        addCloseable(ScopeCloser(cameraModuleLazy, this, 12))
        val cameraModule: CameraModule = cameraModuleLazy.value
        val scopeLazy = lazy(LazyThreadSafetyMode.NONE, ScopeFactory(this, cameraModule, 12))
        authService = scopeLazy.value.get(AuthService::class, null)
        presenter = scopeLazy.value.get(DisconnectAction::class, null) { parametersOf(this, params) }
        // Seed value until the first presenter state arrives: empty input, no error text, not
        // valid, not signed.
        stateFlow = MutableStateFlow(EmailAuthStateHolder(InputState(""), null, false, false))
        bindStateBackup(savedStateHandle, presenter, initialAction = { ResetAction.INSTANCE })
        presenter.bind(viewModelScope)

        // Maps every presenter state into the screen's UI state.
        (presenter.stateFlow() as Flow<EmailAuthState>)
            .onEach { state ->
                val errorText = when (state.error) {
                    null -> null
                    // Only InvalidEmail gets its own string, and any other non-null error kind
                    // shares the else string.
                    TokenKind.InvalidEmail -> authService.context.getString(2131886222)
                    else -> authService.context.getString(2131886317)
                }
                // Needs non-whitespace, an @, then non-whitespace, counted from the start of the
                // text: "a@b" passes, while "@b" and " a@b" fail.
                val isValid = Regex("^\\S+@\\S+").containsMatchIn(state.email.text)
                stateFlow.emit(
                    EmailAuthStateHolder(state.email, errorText, isValid, state.isSigned)
                )
            }
            .launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) {
        presenter.dispatch(action)
    }
}
