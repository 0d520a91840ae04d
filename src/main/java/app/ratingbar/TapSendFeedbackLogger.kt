/*
 * Handles each TapSendFeedbackAction only by recording the "Tap send feedback" analytics event.
 */
package app.ratingbar

import app.analytics.EventLogger
import app.model.TapSendFeedbackAction
import app.util2.trackEvent

class TapSendFeedbackLogger {

    suspend operator fun invoke(action: TapSendFeedbackAction) {
        EventLogger.trackEvent("Tap send feedback")
    }

}
