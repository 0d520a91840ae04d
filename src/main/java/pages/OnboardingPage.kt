package pages

/**
 * The onboarding slides in the order the pager shows them; the pager index is the ordinal.
 */
enum class OnboardingPage {
    FIRST,
    SECOND,
    THIRD;

    companion object {
        val pages: List<OnboardingPage> = entries
    }
}
