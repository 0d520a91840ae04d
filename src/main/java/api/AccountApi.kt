/*
 * Posts account identifiers and push tokens through the given Ktor client and decodes each reply
 * as ApiResponse<Unit>. Both calls suspend until the response body has been read.
 */
package api

import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.scanner.data.api.AccountIdsRequest
import com.quarinix.scanner.data.api.PushTokenRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class AccountApi(val client: HttpClient) {
    suspend fun postAccountIds(data: AccountIdsRequest?): ApiResponse<Unit> {
        val response = client.post("api/account") {
            // Null data is passed to setBody unchanged.
            setBody(data)
        }
        return response.body()
    }

    suspend fun registerPushToken(token: String): ApiResponse<Unit> {
        val response = client.post("api/account/push-token") {
            setBody(PushTokenRequest(token))
        }
        return response.body()
    }
}
