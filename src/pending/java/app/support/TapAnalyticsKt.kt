package app.support

import app.analytics.EventLogger
import app.util2.trackEvent

/**
 * The visibility flag is sent as the text "true" or "false" under fa_visible.
 */
fun trackTapAddDocument(
  source: PermissionType,
  buttonContext: AnalyticsAction,
  visible: Boolean,
) {
  EventLogger.delegatingLogger.trackEvent(
    "Tap add document",
    emptyList(),
    "source" to source.value,
    "button_context" to buttonContext.value,
    "fa_visible" to visible.toString()
  )
}
