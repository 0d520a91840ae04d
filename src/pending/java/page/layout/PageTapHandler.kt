package page.layout

import androidx.compose.runtime.MutableIntState

/**
 * Marks [pageIndex] as the current page when the tracked position lies
 * within the vertical bounds of the page inside its parent.
 */
internal class PageTapHandler(
    private val pageIndex: Int,
    private val scrollOffsetState: MutableIntState,
    private val pageOffsetState: MutableIntState,
) : (v1.s_2) -> Unit {
    override fun invoke(event: v1.s_2) {
        // A null A() falls back to position 0.
        val pos = e1.c_2.f(event.A()?.g(event, 0L) ?: 0L)
        val scrollOffset = scrollOffsetState.intValue
        // Strict bounds: an offset exactly on the page's top or bottom edge doesn't select it.
        if (scrollOffset > pos && scrollOffset < pos + (event.p() and 0xffffffffL).toInt()) {
            pageOffsetState.intValue = pageIndex
        }
    }
}
