/*
 * Exposes the Koin module that is generated from OnboardingScreenModule, so other code can
 * register it.
 */
package com.quarinix.feature.onboarding.api

import org.koin.core.module.Module as ModuleFactory
import org.koin.ksp.generated.module

val onboardingScreenModule: ModuleFactory = OnboardingScreenModule().module
