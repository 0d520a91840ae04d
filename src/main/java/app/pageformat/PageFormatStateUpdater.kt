/*
 * Maps each layout state from the store into a PageFormatScreenState and emits it on the view
 * model's stateFlow. Each page's item carries the user's selected format if one exists, otherwise
 * the page's own format, plus any selected layout. The page counter and the selected format come
 * from the scroll position.
 */
package app.pageformat

import app.document.view.PageFormatItemState
import app.document.view.PageFormatScreenState
import app.ui3.LayoutState
import com.quarinix.scanner.R
import kotlinx.collections.immutable.toImmutableList

class PageFormatStateUpdater(val viewModel: PageFormatViewModel) : suspend (LayoutState) -> Unit {

    override suspend fun invoke(state: LayoutState) {
        val stringProvider = viewModel.stringProvider
        val stateFlow = viewModel.stateFlow

        val pages = state.pages.map { page ->
            val pageId = page.page.id
            PageFormatItemState(
                page,
                state.selectedFormats.getOrElse(pageId) { page.page.format },
                state.selectedLayouts[pageId],
            )
        }.toImmutableList()

        val context = stringProvider.context
        val resId = R.string.labelStatusbarPageOfTotal
        val scrollState = state.scrollState
        // The index is zero-based, so selectedPageIndex 2 of 5 pages shows as page 3 of 5.
        val selectedIndex = scrollState.selectedPageIndex + 1
        val totalPages = state.pages.size
        val subtitle = context.getString(resId, selectedIndex, totalPages)

        // The counter is null for zero or one page. selectedFormat is null when the index is past
        // the page list or the page has no explicit selection, with no fallback to the page's own
        // format.
        val screenState = PageFormatScreenState(
            pages = pages,
            pageCounter = if (totalPages > 1) subtitle else null,
            hasApplyFilterToAllPages = state.hasApplyFilterToAllPages,
            scrollState = scrollState,
            selectedFormat = state.pages.getOrNull(scrollState.selectedPageIndex)?.page?.id?.let(state.selectedFormats::get),
        )

        stateFlow.emit(screenState)
    }
}
