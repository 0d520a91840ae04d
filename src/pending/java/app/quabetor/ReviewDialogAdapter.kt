package app.quabetor

import app.consent.ConsentCheckLambda
import app.consent.PrivacyEmitLambda
import app.consent.StorageEvents
import com.quarinix.feature.quabetor.api.dependencies.ReviewDialogPort
import coroutines.CoroutineLauncher
import review.DocumentRepository

class ReviewDialogAdapter(
    val reviewEventGateway: DocumentRepository,
) : ReviewDialogPort {

    /**
     * Both methods launch work in the gateway's scope and return without waiting for it to finish.
     */
    override fun scheduleShowReviewOnOpen() {
        val gateway = reviewEventGateway as StorageEvents
        CoroutineLauncher.launch(gateway.scope, null, null, PrivacyEmitLambda(gateway, null), 3)
    }

    override fun showRating() {
        val gateway = reviewEventGateway as StorageEvents
        val ratingTask = ConsentCheckLambda(gateway, null)
        CoroutineLauncher.launch(gateway.scope, null, null, ratingTask, 3)
    }
}
