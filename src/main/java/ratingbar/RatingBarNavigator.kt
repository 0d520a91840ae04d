/*
 * Serves the rating bar's navigation requests by casting each injected gateway to a narrower type,
 * so the rating dialog request runs PrivacyEmitLambda in a coroutine on the review gateway's
 * events scope.
 */
package ratingbar

import app.consent.IntercomSdkGateway as IntercomMessenger
import app.consent.PrivacyEmitLambda
import app.consent.StorageEvents
import com.quarinix.feature.ratingbar.api.depepndencies.RatingBarNavPort
import app.services.PageRepository as IntercomGateway
import gateway.DocumentRepository as SystemReviewEventGateway
import kotlinx.coroutines.launch

class RatingBarNavigator(
    val systemReviewEventGateway: SystemReviewEventGateway,
    val intercomGateway: IntercomGateway,
) : RatingBarNavPort {
    override fun openRatingDialog() {
        val reviewEvents = systemReviewEventGateway as StorageEvents
        reviewEvents.events.launch {
            PrivacyEmitLambda(reviewEvents)(this)
        }
    }

    /**
     * Does nothing while intercom is null.
     */
    override fun openSupport() {
        (intercomGateway as IntercomMessenger).intercom?.displayMessageComposer("")
    }
}
