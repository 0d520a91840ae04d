/*
 * Lays out the page list screen in a Scaffold. The header, bottom bar, share button and list
 * content all receive the same state and dispatcher. The header and the list share one
 * LazyListState. Scroll requests arrive as page indices on a flow and are applied to that shared
 * list state. The share button gets a coroutine scope tied to this composition, along with the
 * share event flow.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.mvi.ActionDispatcher
import app.screens.BottomBarSection
import app.screens.HeaderSection
import app.screens.PageListContent
import app.screens.ShareButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import page.layout.ViewerScreenState as UiModel

// Scaffold with the page list and its top bar, bottom bar and action button
object PageListRenderer {

    var cachedImageVector: ImageVector? = null

    @Composable
    internal fun renderPageList(
        state: UiModel,
        dispatch: ActionDispatcher,
        shareEvents: MutableSharedFlow<String>,
        scrollToEvents: Flow<Int>,
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Page the list starts at
        val currentPage = remember { mutableIntStateOf(0) }
        // The list state is remembered, so currentPage is used as the initial index only when the
        // state is first created. Later scrolling happens through scrollToItem.
        val listState = rememberLazyListState(currentPage.intValue)

        // Scrolls the list to pages requested through scrollToEvents
        LaunchedEffect(scrollToEvents) {
            // The collection runs as long as the effect does and restarts when a different flow
            // instance is passed. Because scrollToItem suspends, each index is applied before the
            // next one is taken.
            scrollToEvents.collect { pageIndex ->
                currentPage.intValue = pageIndex
                listState.scrollToItem(pageIndex)
            }
        }

        // The same listState goes to HeaderSection and PageListContent, so both work from a single
        // scroll position.
        Scaffold(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
            topBar = { HeaderSection(state, listState, dispatch) },
            bottomBar = { BottomBarSection(dispatch) },
            floatingActionButton = { ShareButton(state, coroutineScope, shareEvents) },
        ) { paddingValues ->
            PageListContent(state, listState, dispatch, paddingValues)
        }
    }
}
