/*
 * Declares the navigation the rating feature needs from its host: the rating dialog and support.
 */
package com.quarinix.feature.ratingbar.api.depepndencies

interface RatingBarNavPort {
    fun openRatingDialog()
    fun openSupport()
}
