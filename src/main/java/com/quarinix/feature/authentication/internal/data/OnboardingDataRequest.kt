/*
 * Holds a nullable email as a kotlinx-serializable request body.
 */
package com.quarinix.feature.authentication.internal.data

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingDataRequest(
    val email: String?,
)
