/*
 * Holds which onboarding page the screen should currently show.
 */
package onboarding

import pages.OnboardingPage

data class OnboardingScreenState(val currentPage: OnboardingPage)
