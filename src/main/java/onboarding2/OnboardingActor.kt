package onboarding2

import app.analytics.EventLogger
import app.events.EventEmitter
import app.mvi.Action
import app.mvi.Epic
import app.util2.trackEvent
import com.quarinix.feature.onboarding.api.dependencies.OnboardingNavPort
import effects.EffectFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import pages.OnboardingPage

/**
 * Turns the state and action streams into effects: analytics when the viewed page changes, and
 * navigation for the Get Started, sign-in, terms and privacy actions.
 */
internal class OnboardingActor(
    private val navigationDispatcher: EventEmitter,
    private val navPort: OnboardingNavPort
) : Epic<OnboardingState, Action> {

    /**
     * Get Started sends the finish route, the sign-in link the email auth route (whose done route
     * pops the onboarding under it). distinctUntilChanged logs a page once per change, so page
     * ordinal 0 is reported once as "1".
     */
    override fun act(
        states: Flow<OnboardingState>,
        actions: Flow<Action>
    ): Flow<Action> = merge(
        EffectFactory.create(
            states
                .map { state -> state.currentPage }
                .distinctUntilChanged()
                // Pages are reported one-based
                .onEach { page ->
                    EventLogger.trackEvent(
                        "Onboarding page shown",
                        "page" to (page.ordinal.plus(1)).toString(),
                        "pages_count" to OnboardingPage.pages.size.toString()
                    )
                }),
        EffectFactory.create(
            actions
                .filterIsInstance<ActionOnGetStarted>()
                .withLatestFrom(states)
                .onEach { navigationDispatcher.emit(navPort.onboardingFinishRoute()) }
        ),
        EffectFactory.create(
            actions
                .filterIsInstance<OpenTermsOfService>()
                .onEach { navigationDispatcher.emit(navPort.openTermsOfServiceRoute()) }
        ),
        EffectFactory.create(
            actions
                .filterIsInstance<OpenPrivacyPolicy>()
                .onEach { navigationDispatcher.emit(navPort.openPrivacyPolicyRoute()) }
        ),
        EffectFactory.create(
            actions
                .filterIsInstance<ActionOnSignIn>()
                .onEach { navigationDispatcher.emit(navPort.emailAuthRoute()) }
        )
    )
}
