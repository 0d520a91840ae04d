package page.layout

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Marks [pageIndex] as the current page when the tracked position lies
 * within the vertical bounds of the page inside its parent.
 */
internal class PageTapHandler(
    private val pageIndex: Int,
    private val scrollOffsetState: MutableIntState,
    private val pageOffsetState: MutableIntState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(event: LayoutCoordinates) {
        // A null parent falls back to position 0.
        val pos = (event.parentLayoutCoordinates?.localPositionOf(event, Offset.Zero) ?: Offset.Zero).y
        val scrollOffset = scrollOffsetState.intValue
        // Strict bounds: an offset exactly on the page's top or bottom edge doesn't select it.
        if (scrollOffset > pos && scrollOffset < pos + event.size.height) {
            pageOffsetState.intValue = pageIndex
        }
    }
}
