package content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.mvi.Action
import app.screens.RearrangeScreenState
import com.quarinix.scanner.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pages.AddPage
import pages.RefreshPages
import pages.SetPagesAction

/**
 * The rearrange screen's content: the pages in their order, each movable one place up or down (a
 * new order the store keeps until saved), then save, add a page (scan or gallery) and share.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun RearrangeContent(
    state: RearrangeScreenState,
    shareEvents: MutableSharedFlow<String>,
    pickImages: () -> Unit,
    dispatch: (Action) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val pages = state.pages.map { it.layeredPage }
    fun move(from: Int, to: Int) =
        dispatch(SetPagesAction(pages.toMutableList().apply { add(to, removeAt(from)) }))
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(state.documentNameState.documentName)
        LazyColumn(Modifier.weight(1f)) {
            itemsIndexed(pages) { index, page ->
                Row {
                    Text(stringResource(R.string.counter_page_of_total, index + 1, pages.size))
                    TextButton(enabled = index > 0, onClick = { move(index, index - 1) }) { Text("↑") }
                    TextButton(enabled = index < pages.size - 1, onClick = { move(index, index + 1) }) { Text("↓") }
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
