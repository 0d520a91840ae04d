package org.koin.ksp.generated

import app.mvi.EpicMiddleware
import app.onboarding.OnboardingNavImpl
import com.quarinix.feature.onboarding.api.dependencies.OnboardingNavPort
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import com.quarinix.feature.onboarding.api.OnboardingScreenModule
import feature.onboarding.internal.OnboardingViewModel
import onboarding.OnboardingRepository
import onboarding2.OnboardingActor
import onboarding2.OnboardingState
import app.di4.ViewModelFactoryProvider
import app.mvi.Action
import onboardinginteraction.OnboardingInteractor
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import pages.OnboardingPage
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [OnboardingScreenModule]: the view model,
 * and in its scope the store (starting on the first page, with the actor as its one epic; the
 * actor sends navigation through the view model handed in as parameter) and the state mapper.
 * The nav port supplies the routes onboarding leads to (main screen, paywall, sign-in, legal pages).
 */
val OnboardingScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { params -> OnboardingViewModel(params.get(), get()) }
        factory { OnboardingNavImpl(androidContext(), get()) } bind OnboardingNavPort::class
        scope<OnboardingViewModel> {
            scoped { OnboardingRepository() }
            scoped { params ->
                OnboardingInteractor(
                    ExecutionScope(OnboardingState(OnboardingPage.FIRST, false)),
                    ViewModelFactoryProvider(19) as (OnboardingState, Action) -> OnboardingState?,
                    listOf(EpicMiddleware(listOf(OnboardingActor(params.get(), get())))),
                )
            }
        }
    }
