/*
 * Serializable envelope whose nested data field may decode as null.
 */
package com.quarinix.feature.authentication.internal.data

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingDataResponse(
    val data: OnboardingDataResponseData?
)
