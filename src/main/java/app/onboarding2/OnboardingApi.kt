/*
 * Sends the onboarding request as a JSON POST through a Ktor client and decodes the reply into an
 * ApiResponse.
 */
package app.onboarding2

import com.quarinix.feature.authentication.internal.data.OnboardingDataRequest
import com.quarinix.feature.authentication.internal.data.OnboardingDataResponse
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class OnboardingApi(
    private val client: HttpClient,
) {

    suspend fun fetchOnboardingData(email: String?): ApiResponse<OnboardingDataResponse> {
        // The path is relative, so it resolves against any base URL set on the client.
        return client.post("api/Onboarding") {
            contentType(ContentType.Application.Json)
            // A null email is still sent, wrapped in the request body.
            setBody(OnboardingDataRequest(email))
        }.body()
    }
}
