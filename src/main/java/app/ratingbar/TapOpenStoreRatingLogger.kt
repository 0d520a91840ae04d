/*
 * Handles each TapOpenStoreRateAction only by recording the "Tap open store rating" analytics
 * event.
 */
package app.ratingbar

import app.analytics.EventLogger
import app.model.TapOpenStoreRateAction
import app.util2.trackEvent

class TapOpenStoreRatingLogger {

    suspend operator fun invoke(action: TapOpenStoreRateAction) {
        EventLogger.trackEvent("Tap open store rating")
    }

}
