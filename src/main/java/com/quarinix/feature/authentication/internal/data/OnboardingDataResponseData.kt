/*
 * Serializable payload holding a required, non-null email string.
 */
package com.quarinix.feature.authentication.internal.data

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingDataResponseData(
    val email: String
)
