/*
 * Suspends until the pager jumps, without animation, to the given page index.
 */
package app.preview

import androidx.compose.foundation.pager.PagerState

private suspend fun ScrollToIndexCoroutine(
    pagerState: PagerState,
    page: Int,
) {
    pagerState.scrollToPage(page)
}
