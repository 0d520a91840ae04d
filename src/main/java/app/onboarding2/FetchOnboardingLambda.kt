/*
 * Wraps one onboarding fetch for a fixed email, run by invoking the object.
 */
package app.onboarding2

import app.onboarding2.W2WGatewayImpl as AppModule

internal class FetchOnboardingLambda(
    private val remote: AppModule,
    private val email: String?,
) {

    suspend operator fun invoke() = remote.subsApi.fetchOnboardingData(email)
}
