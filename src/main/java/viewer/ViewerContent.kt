package viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.mvi.ActionDispatcher
import app.viewer.ViewerAction
import app.viewer.effects.DeleteDocumentAction
import com.quarinix.scanner.R
import document.OpenRenameDialogAction
import document.PageSelectionEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import com.quarinix.domain.document.page.PageLayer
import page.layout.PageWithRegions
import page.layout.ViewerScreenState

/**
 * The viewer's content: the document's name, the page in view with its counter, page switching
 * and its signatures and texts, and the document's actions. Share hands the document id to the share sheet through
 * [shareEvents].
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun ViewerContent(state: ViewerScreenState, dispatcher: ActionDispatcher, shareEvents: MutableSharedFlow<String>) {
    val scope = rememberCoroutineScope()
    val index = state.scrollState.selectedPageIndex
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A tap on the name opens the rename dialog.
        TextButton(onClick = { dispatcher.dispatch(OpenRenameDialogAction) }) { Text(state.documentNameState.documentName) }
        state.pageCounter?.let { Text(it) }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(enabled = index > 0, onClick = { dispatcher.dispatch(PageSelectionEvent(index - 1)) }) { Text("<") }
            TextButton(enabled = index < state.pages.size - 1, onClick = { dispatcher.dispatch(PageSelectionEvent(index + 1)) }) { Text(">") }
        }
        // The page's signatures and texts: a tap opens one for editing.
        (state.pages.getOrNull(index) as? PageWithRegions)?.let { page ->
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (region in page.regions) {
                    if (region.layer == PageLayer.Text) {
                        TextButton(onClick = { dispatcher.dispatch(ViewerAction.AddTextClick(region.id)) }) { Text(page.page.texts.first { it.id == region.id }.text) }
                    } else {
                        TextButton(onClick = { dispatcher.dispatch(ViewerAction.SignClick(region.id)) }) { Text(stringResource(R.string.viewer_sign)) }
                    }
                }
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { dispatcher.dispatch(ViewerAction.EditDocumentClick) }) { Text(stringResource(R.string.viewer_edit)) }
            TextButton(onClick = { dispatcher.dispatch(ViewerAction.RecognizeTextClick) }) { Text(stringResource(R.string.viewer_recognize_text)) }
            TextButton(onClick = { dispatcher.dispatch(ViewerAction.SignClick(null)) }) { Text(stringResource(R.string.viewer_sign)) }
            TextButton(onClick = { dispatcher.dispatch(ViewerAction.AddTextClick(null)) }) { Text(stringResource(R.string.viewer_add_text)) }
            TextButton(onClick = { dispatcher.dispatch(ViewerAction.RearrangeClick) }) { Text(stringResource(R.string.viewer_rearrange)) }
            TextButton(onClick = { state.documentId?.let { id -> scope.launch { shareEvents.emit(id) } } }) { Text(stringResource(R.string.viewer_share)) }
            TextButton(onClick = { dispatcher.dispatch(DeleteDocumentAction.Clicked) }) { Text(stringResource(R.string.action_delete)) }
        }
    }
}
