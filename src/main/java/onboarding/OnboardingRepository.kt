package onboarding

import onboarding2.OnboardingState

/**
 * Maps the onboarding store's state into what the screen shows.
 */
class OnboardingRepository {
    fun map(input: OnboardingState): OnboardingScreenState = OnboardingScreenState(input.currentPage)
}
