/*
 * Empty class whose generated Koin module extension is exposed as onboardingScreenModule.
 */
package com.quarinix.feature.onboarding.api

class OnboardingScreenModule
