package app.pageformat.store

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.ui3.LayoutState
import document.PageSelectionEvent
import document.ScrollState
import layout.SetAllFormatsAction
import layout.SetFormatAction
import layout.SetLayoutAction
import layout.SetPagesAction
import state.ExecutionScope

/**
 * The page-format screen's store: [reducePageFormat] folds the loaded pages and the chosen formats
 * and layouts into its [LayoutState]; its epic loads the pages and saves the choice.
 */
class PageFormatStore(
    stateHolder: ExecutionScope,
    reducer: (LayoutState, Action) -> LayoutState?,
    middlewares: List<EpicMiddleware>,
) : Store2<LayoutState>(stateHolder, reducer, middlewares)

fun reducePageFormat(state: LayoutState, action: Action): LayoutState {
    val selectedPageIndex = state.scrollState.selectedPageIndex
    // The id comes from the pages and scroll position before this action. If the selected
    // index is past the end, id is null and the single-page actions below leave their maps
    // unchanged.
    val id = state.pages.getOrNull(selectedPageIndex)?.page?.id

    val newPages = when (action) {
        is SetPagesAction -> action.pages
        else -> state.pages
    }

    val selectedFormats = when (action) {
        is SetPagesAction -> {
            // Setting pages rebuilds both maps from the pages themselves, so entries for
            // ids no longer in the list are dropped.
            action.pages.associate { it.page.id to it.page.format }
        }
        is SetFormatAction -> {
            if (id != null) {
                state.selectedFormats + (id to action.format)
            } else state.selectedFormats
        }
        is SetAllFormatsAction -> {
            // Every current page gets the same format, and the whole map is replaced, not
            // merged.
            state.pages.associate { page -> page.page.id to action.format }
        }
        else -> state.selectedFormats
    }
    val selectedLayouts = when (action) {
        is SetPagesAction -> {
            action.pages.associate { it.page.id to it.page.layout }
        }
        is SetFormatAction -> {
            if (id != null) {
                state.selectedLayouts.toMutableMap().apply {
                    // Changing one page's format keeps its key in the layouts map but
                    // resets its layout to null.
                    put(id, null)
                }
            } else state.selectedLayouts
        }
        is SetLayoutAction -> {
            if (id != null) {
                state.selectedLayouts + (id to action.layout)
            } else state.selectedLayouts
        }
        is SetAllFormatsAction -> {
            // After a format is applied to all pages, every page's layout is reset to
            // null.
            state.pages.associate { page -> page.page.id to null }
        }
        else -> state.selectedLayouts
    }

    // True only after SetFormatAction, false after SetAllFormatsAction or SetLayoutAction,
    // and otherwise kept as it was.
    val formatChanged = when (action) {
        is SetFormatAction -> true
        is SetAllFormatsAction, is SetLayoutAction -> false
        else -> state.formatChanged
    }

    // The scroll state is reduced after the maps, so the maps above used the selection
    // from before this action (ReducerUtils.reduceCounter: only page selection changes the index).
    val newScrollState = ScrollState(
        when (action) {
            is PageSelectionEvent -> action.index
            else -> state.scrollState.selectedPageIndex
        }
    )

    return state.copy(
        pages = newPages,
        selectedFormats = selectedFormats,
        selectedLayouts = selectedLayouts,
        formatChanged = formatChanged,
        scrollState = newScrollState
    )
}
