package app.onboarding2

import Dd.x_2
import Eg.J
import S6.E7_2
import S6.t6_2
import com.quarinix.feature.authentication.internal.data.OnboardingDataRequest
import com.quarinix.feature.authentication.internal.data.OnboardingDataResponse
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import kotlin.reflect.typeOf

class OnboardingApi(
    private val client: nd.d_2,
) {

    /**
     * Posts to api/Onboarding and returns the response typed as
     * ApiResponse<OnboardingDataResponse>.
     */
    suspend fun fetchOnboardingData(email: String): ApiResponse<OnboardingDataResponse> {
        val builder = yd.d_2()
        E7_2.a(builder, "api/Onboarding")
        // The request body carries only the email.
        builder.d = OnboardingDataRequest(email)
        // typeOf keeps generic arguments that a plain class reference like ApiResponse::class
        // would lose.
        val requestType = typeOf<OnboardingDataRequest>()
        builder.b(t6_2.c(OnboardingDataRequest::class, requestType, J.e(requestType)))
        builder.c(x_2.d)
        val response = Ad.k(builder, client).c()
        val call = response.b()
        val responseType = typeOf<ApiResponse<OnboardingDataResponse>>()
        return call.a(t6_2.c(ApiResponse::class, responseType, J.e(responseType))) as ApiResponse<OnboardingDataResponse>
    }
}
