/*
 * Calls two account-subscription endpoints through the supplied Ktor client: one posts a purchase
 * receipt and the other fetches the current subscription. Each reply is decoded as an ApiResponse
 * wrapping a SubscriptionResponse.
 */
package com.quarinix.feature.billingstorage.internal.data.api

import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal class SubsApi(private val client: HttpClient) {

    suspend fun sendReceipt(request: SendReceiptRequest): ApiResponse<SubscriptionResponse> {
        return client.post("api/account/subscription/receipt") {
            contentType(ContentType.Application.Json)
            // An arbitrary object body needs a content-negotiation plugin installed on the client
            // to serialize it as JSON.
            setBody(request)
        }.body()
    }

    suspend fun getSubscription(): ApiResponse<SubscriptionResponse> {
        return client.get("api/account/subscription") {
            contentType(ContentType.Application.Json)
        }.body()
    }

}
