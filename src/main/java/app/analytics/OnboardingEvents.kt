package app.analytics

import app.tracking.EventResult

/**
 * Tracks one check of the web onboarding for an e-mail: whether it left the user subscribed.
 */
fun EventLogger.Companion.trackCheckOnboardingStatus(email: String, hasSubscription: Boolean, result: EventResult) =
    track(
        "Check onboarding status",
        emptyList(),
        "email" to email,
        "has_subscription" to hasSubscription.toString(),
        "result" to result.value,
    )
