package app.lazylist

import androidx.compose.foundation.pager.PagerState

/** A page list's pager, as `app.signature2.ScrollToIndexEffect` reads and scrolls it. */
class ListPagerState(private val pager: PagerState) {
    fun currentIndex(): Int = pager.currentPage

    suspend fun scrollToIndex(index: Int) = pager.scrollToPage(index)
}
