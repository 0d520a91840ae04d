/*
 * Posts a rating to the account rating path and deserializes the reply into an ApiResponse.
 */
package com.quarinix.feature.ratingbar.internal.data

import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.Serializable

@Serializable
private data class RatingRequest(val rating: Int)

class RatingApi(private val client: HttpClient) {
    suspend fun postRating(rating: Int): ApiResponse<Unit> =
        client.post("api/account/rating") {
            // The body is the private RatingRequest, which serializes to an object with a single
            // rating field.
            setBody(RatingRequest(rating))
        }.body()
}
