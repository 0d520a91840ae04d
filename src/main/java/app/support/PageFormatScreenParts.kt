package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.ProcessingFailedAction
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import app.document.view.PageFormatScreenState
import app.mvi.ActionDispatcher
import app.pageformat2.Commit
import app.util2.PageThumbnail
import com.quarinix.scanner.R
import document.PageSelectionEvent
import layout.SetAllFormatsAction

// The page format scaffold's parts (PageFormatScreen), which no file holds.

/** The page format screen's app bar: back (as the system back: the screen closes unsaved) and save. */
@Composable
fun PageFormatTopBar(dispatch: ActionDispatcher) {
    TopAppBar(
        AppbarState(
            leftButton = AppbarButton(rememberVectorPainter(Icons.Filled.ArrowBack), stringResource(android.R.string.cancel)) {
                dispatch.dispatch(ProcessingFailedAction.INSTANCE)
            },
            rightButtons = listOf(
                AppbarButton(rememberVectorPainter(Icons.Filled.Check), stringResource(R.string.page_format_save)) {
                    dispatch.dispatch(Commit)
                },
            ),
        )
    )
}

/** The formats to choose for the page in view, its counter, and "apply to all pages" when there are several. */
@Composable
fun PageFormatPicker(state: PageFormatScreenState, dispatch: ActionDispatcher) {
    val format = state.selectedFormat ?: state.pages.getOrNull(state.scrollState.selectedPageIndex)?.format
    // Opaque: the pages run on under the bars.
    Column(Modifier.background(MaterialTheme.colorScheme.surface).padding(8.dp)) {
        state.pageCounter?.let { Text(it, Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.labelLarge) }
        PageFormatList(state, dispatch, Modifier)
        if (state.hasApplyFilterToAllPages && format != null) {
            TextButton(onClick = { dispatch.dispatch(SetAllFormatsAction(format)) }) {
                Text(stringResource(R.string.page_format_apply_to_all))
            }
        }
    }
}

/** The pages, one at a time: the page in view is the selected one, and the selection moves the pager. */
@Composable
fun PageFormatContent(state: PageFormatScreenState, pagerState: PagerState, dispatch: ActionDispatcher) {
    val selected = state.scrollState.selectedPageIndex
    // Keyed on the page count too: the pages load after the pager is made.
    LaunchedEffect(selected, state.pages.size) {
        if (selected != pagerState.currentPage && selected < state.pages.size) pagerState.scrollToPage(selected)
    }
    LaunchedEffect(pagerState.settledPage) {
        if (pagerState.pageCount > 0) dispatch.dispatch(PageSelectionEvent(pagerState.settledPage))
    }
    HorizontalPager(pagerState, Modifier.fillMaxSize()) { index ->
        PageThumbnail(pagerState.currentPage == index, state.pages[index].page)
    }
}
