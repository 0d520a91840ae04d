/*
 * Wraps the Play review request in a suspend call: the task's completion listener fills a deferred
 * that the caller awaits.
 */
package app.document.grid

import gateway.DocumentRepository
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.CompletableDeferred

class LaunchReviewDialogUseCase(
    val reviewManager: ReviewManager,
    val systemReviewEventGateway: DocumentRepository,
    ) {

    // Completes with null when the review request fails.
    suspend fun requestReviewInfo(): ReviewInfo? {
        val deferred = CompletableDeferred<ReviewInfo?>()
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            deferred.complete(if (task.isSuccessful) task.result else null)
        }
        // Suspends until the listener fires; a failed task gives null rather than throwing.
        return deferred.await()
    }
}
