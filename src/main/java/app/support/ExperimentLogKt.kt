package app.support

import app.analytics.EventLogger
import app.util2.trackEvent

// logForcedVariant and logExperimentStarted as they stood at the end of app/support/PageLayoutKt.kt
// (still pending for its page composables).

/**
 * A null variantId is logged as an empty string.
 */
fun logForcedVariant(expName: String, variantId: String?) {
  EventLogger.delegatingLogger.trackEvent(
    "Applied forced variant",
    emptyList<Any>(),
    "exp_name" to expName,
    "variant_id" to (variantId ?: "")
  )
}

/**
 * A null variantId is logged as an empty string.
 */
fun logExperimentStarted(expName: String, variantId: String?) {
  EventLogger.delegatingLogger.trackEvent(
    "Experiment started",
    emptyList<Any>(),
    "exp_name" to expName,
    "variant_id" to (variantId ?: "")
  )
}
