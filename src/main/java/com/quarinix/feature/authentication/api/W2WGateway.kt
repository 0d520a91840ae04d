/*
 * Declares a non-suspending onboarding-status check taking a nullable email, plus a Unit flow.
 */
package com.quarinix.feature.authentication.api

import kotlinx.coroutines.flow.Flow

interface W2WGateway {
    fun checkOnboardingStatus(email: String?)
    fun handleOnboardingSuccess(): Flow<Unit>
}
