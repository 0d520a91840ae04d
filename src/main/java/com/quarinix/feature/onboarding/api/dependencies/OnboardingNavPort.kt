/*
 * Declares the navigation events onboarding asks for; the finish and email-auth routes must be
 * requested from a coroutine.
 */
package com.quarinix.feature.onboarding.api.dependencies

import app.events.Event

interface OnboardingNavPort {
    fun openTermsOfServiceRoute(): Event
    fun openPrivacyPolicyRoute(): Event

    suspend fun onboardingFinishRoute(): Event
    suspend fun emailAuthRoute(): Event
}
