package onboardinginteraction

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import kotlinx.coroutines.flow.StateFlow
import onboarding2.OnboardingState
import state.ExecutionScope

/**
 * The onboarding screen's store: the view model hands it the user's actions and maps the states it
 * emits into screen state.
 */
class OnboardingInteractor(
    executionScope: ExecutionScope,
    reducer: (OnboardingState, Action) -> OnboardingState?,
    middlewares: List<EpicMiddleware>,
) : Store2<OnboardingState>(executionScope, reducer, middlewares) {

    fun actions(): StateFlow<OnboardingState> = stateFlow()

    fun handle(action: Action) = dispatch(action)
}

/** The action the state backup dispatches when nothing was saved; nothing reduces it. */
class DefaultActionInput : Action
