package app.quabetor

import app.consent.ConsentCheckLambda
import app.consent.PrivacyEmitLambda
import app.consent.StorageEvents
import com.quarinix.feature.quabetor.api.dependencies.ReviewDialogPort
import gateway.DocumentRepository
import kotlinx.coroutines.launch

class ReviewDialogAdapter(
    val reviewEventGateway: DocumentRepository,
) : ReviewDialogPort {

    /**
     * Both methods launch work in the gateway's scope and return without waiting for it to finish.
     */
    // Scheduling stores the show-on-open flag (ConsentCheckLambda); showing now emits the signal
    // (PrivacyEmitLambda). The events scope is StorageEvents.events.
    override fun scheduleShowReviewOnOpen() {
        val gateway = reviewEventGateway as StorageEvents
        gateway.events.launch { ConsentCheckLambda(gateway)(this) }
    }

    override fun showRating() {
        val gateway = reviewEventGateway as StorageEvents
        val ratingTask = PrivacyEmitLambda(gateway)
        gateway.events.launch { ratingTask(this) }
    }
}
