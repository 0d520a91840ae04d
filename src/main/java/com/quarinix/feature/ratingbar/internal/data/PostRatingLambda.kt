/*
 * Captures a single rating, so invoking the object posts it through the repository's api.
 */
package com.quarinix.feature.ratingbar.internal.data

import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse

class PostRatingLambda(
    private val repository: RatingRepository,
    private val rating: Int,
) {
    suspend operator fun invoke(): ApiResponse<Unit> = repository.api.postRating(rating)
}
