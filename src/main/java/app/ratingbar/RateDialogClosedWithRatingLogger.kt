/*
 * Handles a SetRatingAction by logging "Rate dialog closed" with the rating as text. It then
 * stores the same rating through the actor's RatingRepository.
 */
package app.ratingbar

import app.analytics.EventLogger
import app.model.SetRatingAction
import app.util2.trackEvent

class RateDialogClosedWithRatingLogger(private val actor: RatingEventsActor) {

    suspend operator fun invoke(state: SetRatingAction) {
        EventLogger.trackEvent("Rate dialog closed", "rating" to state.rating.toString())
        with(actor) {
            ratingRepo.putRatingAsync(state.rating)
        }
    }

}
