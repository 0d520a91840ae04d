/*
 * Scrolls the pager to the state's scrollToIndex only when that differs from the pager's current
 * index, so no needless scroll call is made.
 */
package app.signature2

import app.lazylist.ListPagerState

class ScrollToIndexEffect(
    private val state: PutSignatureScreenState,
    private val listState: ListPagerState,
) {
    suspend fun run() {
        if (state.scrollToIndex != listState.currentIndex()) {
            listState.scrollToIndex(state.scrollToIndex)
        }
    }
}
