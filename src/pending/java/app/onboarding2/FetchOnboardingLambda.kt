package app.onboarding2

class FetchOnboardingLambda(
    private val remote: AppModule,
    private val email: String,
) {

    /**
     * The email is fixed at construction, so every call sends the same request.
     */
    suspend operator fun invoke() = remote.api.fetchOnboardingData(email)
}
