/*
 * Runs the onboarding screen. A FlowService found through Koin creates a scope tied to this view
 * model, and that scope supplies the repository and the interactor. UI actions go to the
 * interactor, and the repository maps each input the interactor emits into a new
 * OnboardingScreenState published on state.
 */
package feature.onboarding.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.util2.bind
import app.util2.bindStateBackup
import com.quarinix.feature.onboarding.api.OnboardingScreenParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import onboarding.OnboardingRepository
import onboarding.OnboardingScreenState
import onboardinginteraction.DefaultActionInput
import onboardinginteraction.OnboardingInteractor
import org.koin.core.parameter.parametersOf
import pages.OnboardingPage

internal class OnboardingViewModel(
    params: OnboardingScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(),
    EventEmitter by SharedEventEmitter(),
    ActionDispatcher {

    private val repository: OnboardingRepository
    private val interactor: OnboardingInteractor

    /**
     * Must stay above state and the second init block, because Kotlin runs initializers in
     * declaration order and both of those read interactor.
     */
    init {
        // The service is closed together with this view model; dependencies come from its scope.
        val service = lazy(LazyThreadSafetyMode.NONE, OnboardingServiceLocator)
        // Registered as a closeable so the service closes this view model's scope when it is cleared.
        addCloseable { service.value.closeScope(this) }
        val scope = lazy(LazyThreadSafetyMode.NONE) { service.value.createScope(this) }
        // Reading scope.value creates the scope right away, during construction.
        repository = scope.value.get<OnboardingRepository>()
        // The interactor gets this view model as a Koin parameter.
        interactor = scope.value.get<OnboardingInteractor> { parametersOf(this@OnboardingViewModel) }
    }

    /**
     * Starts on the first page until the first mapped input replaces it.
     */
    val state = MutableStateFlow(OnboardingScreenState(OnboardingPage.FIRST))

    init {
        // Links the interactor to savedStateHandle, with a DefaultActionInput factory passed as
        // the initial action.
        bindStateBackup(savedStateHandle, interactor, initialAction = { DefaultActionInput() })
        interactor.bind(viewModelScope)
        // Collection runs in viewModelScope, so mapping stops once the view model is cleared.
        interactor.actions()
            .onEach { input -> state.emit(repository.map(input)) }
            .launchIn(viewModelScope)
    }

    /**
     * Hands every action to the interactor unchanged.
     */
    override fun dispatch(action: Action) = interactor.handle(action)
}
