/*
 * Scrolls a lazy list so the item at the pager's current index stays at least two items from
 * either visible edge.
 */
package app.preview

import android.content.res.Configuration
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import kotlin.math.max

/** Keep visible range to 2 pages before/after selected. */
private suspend fun ScrollToPageCoroutine(
    configuration: Configuration,
    scrollState: LazyListState,
    pagerState: State<Int>,
) {
    val pageSizeDp = 40.dp
    // Items per screen width at 40dp each; a 360dp screen gives 9.
    val pageSizePx = (configuration.screenWidthDp.toFloat() / pageSizeDp.value).toInt()

    val startIndex = scrollState.firstVisibleItemIndex
    if (pagerState.value <= startIndex + 2) {
        val index = max(0, pagerState.value - 2)
        scrollState.scrollToItem(index, 0)
    } else if (pagerState.value >= startIndex + pageSizePx - 2) {
        val index = max(0, pagerState.value - pageSizePx + 2)
        scrollState.scrollToItem(index, 0)
    }
}
