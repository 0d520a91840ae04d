package app.ratingbar

import app.analytics.EventLogger
import app.model.RotateAction
import app.util2.trackEvent

class RateDialogDismissedLogger(private val actor: RatingEventsActor) {

    // Closing the dialog without choosing is reported and stored as a zero rating.
    suspend operator fun invoke(action: RotateAction) {
        // Shares the event name with the rated close, so only rating "0" marks a dismissal.
        EventLogger.trackEvent("Rate dialog closed", "rating" to "0")
        with(actor) {
            ratingRepo.putRatingAsync(0)
        }
    }

}
