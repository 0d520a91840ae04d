/*
 * Review-prompt hooks: show the rating prompt now, or schedule the review for open.
 */
package com.quarinix.feature.quabetor.api.dependencies

interface ReviewDialogPort {
    fun showRating()
    fun scheduleShowReviewOnOpen()
}
