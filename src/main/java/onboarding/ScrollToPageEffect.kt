package onboarding

import androidx.compose.foundation.pager.PagerState as d_2

/**
 * Scrolls the pager to [OnboardingScreenState.currentPage] when the pager shows another page.
 */
suspend fun ScrollToPageEffect(
    state: OnboardingScreenState,
    pagerState: d_2
) {
    // The ordinal is used as the pager index, so entry order must match page order.
    val targetIndex = state.currentPage.ordinal
    if (targetIndex != pagerState.currentPage) {
        pagerState.animateScrollToPage(state.currentPage.ordinal)
    }
}
