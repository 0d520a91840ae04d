package com.quarinix.feature.ratingbar.internal.data

import app.flow6.Constants

/**
 * Holds the API and dispatchers; callers reach api directly, as PostRatingLambda does.
 */
class RatingRepository(
    val api: RatingApi,
    val dispatchers: Constants,
) {
}
