package com.quarinix.feature.ratingbar.internal.data

import app.flow6.Constants
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import kotlinx.coroutines.withContext

/**
 * Holds the API and dispatchers; callers reach api directly, as PostRatingLambda does.
 */
class RatingRepository(
    val api: RatingApi,
    val dispatchers: Constants,
) {
    /** Posts the rating to the account on the I/O dispatcher. */
    suspend fun putRatingAsync(rating: Int): ApiResponse<Unit> =
        withContext(dispatchers.io) { PostRatingLambda(this@RatingRepository, rating)() }
}
