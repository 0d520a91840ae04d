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
    emptyList<Any>(),
    "source" to source.value,
    "button_context" to buttonContext.value,
    "fa_visible" to visible.toString()
  )
}

/** Which add-document button was tapped (analytics "source"). */
enum class PermissionType(val value: String) {
  CAMERA("camera"),
  FILES("files"),
  GALLERY("gallery"),
}

/** Where the add-document button sits (analytics "button_context"). */
enum class AnalyticsAction(val value: String) {
  FAST_ACTIONS("fast_actions"),
  FLOATING_BUTTON("floating_button"),
}
