package content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.mvi.Action
import app.screens.RearrangeActionLambda
import app.screens.RearrangeScreenState
import app.screens.ReorderableItemContent
import com.quarinix.scanner.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pages.AddPage
import pages.RefreshPages
import pages.UpdateOrderAction
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * The rearrange screen's content: the pages in their order, each dragged to a new place after a
 * long press (the order is stored when the drag stops), then save, add a page (scan, gallery or a file)
 * and share.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun RearrangeContent(
    state: RearrangeScreenState,
    shareEvents: MutableSharedFlow<String>,
    pickImages: () -> Unit,
    pickFile: () -> Unit,
    dispatch: (Action) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The list's own order: the store's pages replace it when they change, a drag moves its items
    // (the list's move callback) and, once the drag stops, the new order goes to the store.
    val items = remember(state.pages) { mutableStateOf(state.pages) }
    val onMove = remember(items) { RearrangeActionLambda(0, items) }
    val listState = rememberLazyListState()
    val reorderableState = rememberReorderableLazyListState(listState) { from, to -> onMove(from.index, to.index) }
    val onDragStopped = { dispatch(UpdateOrderAction(ArrayList(items.value.map { it.layeredPage.page.id }))) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The file button sits beside the name: the bottom row is full.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(state.documentNameState.documentName, Modifier.weight(1f))
            TextButton(onClick = pickFile) { Text(stringResource(R.string.rearrange_file_page)) }
        }
        LazyColumn(Modifier.weight(1f), state = listState) {
            items(items.value.size, key = { items.value[it].layeredPage.page.id }) { index ->
                val pageItem = items.value[index]
                ReorderableItem(reorderableState, key = pageItem.layeredPage.page.id) {
                    ReorderableItemContent(index, pageItem, items.value.size, onDragStopped)
                }
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { dispatch(RefreshPages) }) { Text(stringResource(R.string.page_format_save)) }
            TextButton(onClick = { dispatch(AddPage) }) { Text(stringResource(R.string.rearrange_scan_page)) }
            TextButton(onClick = pickImages) { Text(stringResource(R.string.rearrange_gallery_page)) }
            TextButton(onClick = { state.documentId?.let { id -> scope.launch { shareEvents.emit(id) } } }) { Text(stringResource(R.string.viewer_share)) }
        }
    }
}
