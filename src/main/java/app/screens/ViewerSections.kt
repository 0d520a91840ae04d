/*
 * Draws the viewer screen's parts from one ViewerScreenState and turns each tap into an action
 * sent through the shared ActionDispatcher, so none of these composables changes state itself. The
 * header and bottom bar only dispatch. The share button launches DocumentIdEmitter in the caller's
 * scope to feed shareEvents. The page list reports the page in view back to the store. What each
 * part shows changes only after the store has reduced the dispatched action and handed back a new
 * state.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.mvi.ActionDispatcher
import app.support.PageWithRegionsRenderer
import app.viewer.ViewerAction
import com.quarinix.scanner.R
import document.OpenRenameDialogAction
import document.PageSelectionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import page.layout.DocumentIdEmitter
import page.layout.PageTapHandler
import page.layout.PageWithRegions
import page.layout.ViewerScreenState

// The viewer's header, bottom bar, share button and page list (PageListRenderer's scaffold).

/** The document's name (a tap renames it) with the page counter, and the menu button. */
@Suppress("UNUSED_PARAMETER")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HeaderSection(state: ViewerScreenState, listState: LazyListState, dispatch: ActionDispatcher) {
    TopAppBar(
        title = {
            TextButton(onClick = { dispatch.dispatch(OpenRenameDialogAction) }) {
                // listOfNotNull drops a null name or counter, so the title is both joined by two
                // spaces, one of them alone, or empty when both are null; a name "Invoice" and a
                // counter shown as "2/5" give "Invoice  2/5".
                Text(listOfNotNull(state.documentNameState.documentName, state.pageCounter).joinToString("  "))
            }
        },
        actions = {
            IconButton(onClick = { dispatch.dispatch(ViewerAction.ContextMenuClick) }) {
                // Only ContextMenuClick is dispatched; this composable draws no menu of its own.
                Icon(Icons.Filled.MoreVert, stringResource(R.string.viewer_menu))
            }
        },
    )
}

/** The document's edit actions: edit, sign, add text, recognize text. */
@Composable
fun BottomBarSection(dispatch: ActionDispatcher) {
    BottomAppBar {
        // SpaceEvenly puts equal gaps around the four buttons across the full bar width.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            TextButton(onClick = { dispatch.dispatch(ViewerAction.EditDocumentClick) }) { Text(stringResource(R.string.viewer_edit)) }
            // SignClick and AddTextClick are sent with null as their argument; the other two
            // actions take none.
            TextButton(onClick = { dispatch.dispatch(ViewerAction.SignClick(null)) }) { Text(stringResource(R.string.viewer_sign)) }
            TextButton(onClick = { dispatch.dispatch(ViewerAction.AddTextClick(null)) }) { Text(stringResource(R.string.viewer_add_text)) }
            TextButton(onClick = { dispatch.dispatch(ViewerAction.RecognizeTextClick) }) { Text(stringResource(R.string.viewer_recognize_text)) }
        }
    }
}

/** Hands the document's id to the share sheet (once the document is known). */
@Composable
fun ShareButton(state: ViewerScreenState, scope: CoroutineScope, shareEvents: MutableSharedFlow<String>) {
    // Without a documentId no button is composed at all; it appears on the first recomposition
    // after the id is set.
    if (state.documentId == null) return
    // onClick is not a suspend function, so the emit into the MutableSharedFlow is launched in the
    // given scope; DocumentIdEmitter receives the flow and the whole state.
    FloatingActionButton(onClick = { scope.launch { DocumentIdEmitter(shareEvents, state) } }) {
        Icon(Icons.Filled.Share, stringResource(R.string.viewer_share))
    }
}

/**
 * The document's pages with their tap regions, one under the other. The page across the list's
 * middle is the page in view: a new one is handed to the store as the selected page.
 */
@Composable
fun PageListContent(state: ViewerScreenState, listState: LazyListState, dispatch: ActionDispatcher, paddingValues: PaddingValues) {
    // Half the list's height in pixels, set by onSizeChanged below; it stays 0 until the list is
    // first measured. Each PageTapHandler receives this holder together with pageInView.
    val middle = remember { mutableIntStateOf(0) }
    // Starts at the store's selected index, so the first composition dispatches nothing.
    val pageInView = remember { mutableIntStateOf(state.scrollState.selectedPageIndex) }
    // The effect reruns only when the index changes, and the comparison skips dispatching when the
    // new page already equals the store's selection.
    LaunchedEffect(pageInView.intValue) {
        if (pageInView.intValue != state.scrollState.selectedPageIndex) dispatch.dispatch(PageSelectionEvent(pageInView.intValue))
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(paddingValues).onSizeChanged { middle.intValue = it.height / 2 },
        state = listState,
    ) {
        // One item per page, identified by position only, so each tap handler is remembered per
        // index rather than per page.
        items(state.pages.size) { index ->
            val tapHandler = remember(index) { PageTapHandler(index, middle, pageInView) }
            // onGloballyPositioned hands every layout pass of the page to its tap handler, which
            // is how the page in view follows scrolling.
            PageWithRegionsRenderer.renderPageWithRegions(
                state.pages[index] as PageWithRegions,
                Modifier.padding(horizontal = 8.dp, vertical = 4.dp).fillMaxWidth().onGloballyPositioned(tapHandler),
                true,
                dispatch,
            )
        }
    }
}
