/*
 * Parcelable onboarding arguments that hold only Unit, so all instances compare equal.
 */
package com.quarinix.feature.onboarding.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class OnboardingScreenParams(
    val unit: Unit = Unit
) : Shareable
