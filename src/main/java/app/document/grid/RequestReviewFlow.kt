/*
 * Asks for review info and, once it arrives, shows the in-app review dialog over the given
 * activity.
 */
package app.document.grid

import android.app.Activity

class RequestReviewFlow(
    private val launchReviewDialogUseCase: LaunchReviewDialogUseCase,
    private val activity: Activity
) {
    suspend operator fun invoke(){
        val reviewManager = launchReviewDialogUseCase.reviewManager
        val reviewInfo = launchReviewDialogUseCase.requestReviewInfo()
        // A null result skips the dialog.
        reviewInfo?.let {
            reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { }
        }
    }
}
