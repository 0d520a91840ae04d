/*
 * Handles each ZoomInAction by recording the analytics event "Feedback dialog closed" and ignores
 * the action's contents.
 */
package app.ratingbar

import app.analytics.EventLogger
import app.model.ZoomInAction
import app.util2.trackEvent

class FeedbackDialogClosedLogger {

    suspend operator fun invoke(action: ZoomInAction) {
        EventLogger.trackEvent("Feedback dialog closed")
    }

}
