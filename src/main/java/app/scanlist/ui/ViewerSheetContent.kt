/*
 * Builds the viewer menu sheet's body inside the caller's layout. It shows the document's name,
 * then a share entry and one entry for each title-and-action pair. Every tap launches a coroutine
 * in the given scope. Share passes the sheet state, dispatcher, share events flow and screen state
 * to ExportDocumentAction; the other entries pass their own action to PageLoadCoroutine.
 */
package app.scanlist.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.mvi.ActionDispatcher
import app.viewer.ViewerAction
import app.viewer.effects.DeleteDocumentAction
import com.quarinix.scanner.R
import document.OpenRenameDialogAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import page.layout.ExportDocumentAction
import page.layout.PageLoadCoroutine
import page.layout.ViewerScreenState

/**
 * The viewer's menu sheet (PageSheetRenderer): the document's name, then share, rename, rearrange
 * and delete. Each entry hides the sheet first; share hands the document's id to the share sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SheetContent(
    state: ViewerScreenState,
    scope: CoroutineScope,
    sheetState: SheetState,
    dispatch: ActionDispatcher,
    shareEvents: MutableSharedFlow<String>,
) {
    // The name comes from the state passed in, so it follows any rename once that state changes.
    Text(state.documentNameState.documentName, Modifier.padding(16.dp))
    // Share stays outside the loop because its call needs the share events flow and the whole
    // state, not just an action.
    ListItem(
        headlineContent = { Text(stringResource(R.string.viewer_share)) },
        modifier = Modifier.clickable { scope.launch { ExportDocumentAction(sheetState, dispatch, shareEvents, state) } },
    )
    // The list order is the on-screen order. A new entry needs only a title and an action that
    // PageLoadCoroutine can take.
    for ((title, action) in listOf(
        R.string.dialog_rename to OpenRenameDialogAction,
        R.string.viewer_rearrange to ViewerAction.RearrangeClick,
        R.string.action_delete to DeleteDocumentAction.Clicked,
    )) {
        // The click handler only launches; the suspending work runs in the caller's scope.
        ListItem(
            headlineContent = { Text(stringResource(title)) },
            modifier = Modifier.clickable { scope.launch { PageLoadCoroutine(sheetState, dispatch, action) } },
        )
    }
}
