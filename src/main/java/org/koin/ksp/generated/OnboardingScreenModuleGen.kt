package org.koin.ksp.generated

import app.mvi.EpicMiddleware
import com.quarinix.feature.onboarding.api.OnboardingScreenModule
import feature.onboarding.internal.OnboardingViewModel
import onboarding.OnboardingRepository
import onboarding2.OnboardingActor
import onboarding2.OnboardingState
import onboarding2.reduceOnboarding
import onboardinginteraction.OnboardingInteractor
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import pages.OnboardingPage
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [OnboardingScreenModule]: the view model,
 * and in its scope the store (starting on the first page, with the actor as its one epic; the
 * actor sends navigation through the view model handed in as parameter) and the state mapper.
 * The OnboardingNavPort comes from the app module that holds the other screens' routes.
 */
val OnboardingScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { params -> OnboardingViewModel(params.get(), get()) }
        scope<OnboardingViewModel> {
            scoped { OnboardingRepository() }
            scoped { params ->
                OnboardingInteractor(
                    ExecutionScope(OnboardingState(OnboardingPage.FIRST, false)),
                    ::reduceOnboarding,
                    listOf(EpicMiddleware(listOf(OnboardingActor(params.get(), get())))),
                )
            }
        }
    }
