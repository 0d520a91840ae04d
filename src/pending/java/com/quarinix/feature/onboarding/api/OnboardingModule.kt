package com.quarinix.feature.onboarding.api

import di.ModuleFactory
import generated.module

/**
 * `module` is imported from generated code and derived from the memberless OnboardingScreenModule
 * class.
 */
val onboardingScreenModule: ModuleFactory = OnboardingScreenModule().module
