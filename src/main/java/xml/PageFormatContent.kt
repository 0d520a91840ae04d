package xml

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.document.view.PageFormatScreenState
import app.mvi.ActionDispatcher
import app.pageformat2.Commit
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.pageformat.api.PageFormatScreenParams
import com.quarinix.scanner.R
import document.PageSelectionEvent
import layout.SetAllFormatsAction
import layout.SetFormatAction

/**
 * The page-format screen's content: the selected page's counter, its format choices, "apply to all
 * pages" when there are several, page switching and save.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun PageFormatContent(viewState: PageFormatScreenState, actionDispatcher: ActionDispatcher, params: PageFormatScreenParams) {
    val index = viewState.scrollState.selectedPageIndex
    val format = viewState.selectedFormat ?: viewState.pages.getOrNull(index)?.format
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        viewState.pageCounter?.let { Text(it) }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PageFormat.entries.forEach { entry ->
                FilterChip(
                    selected = entry == format,
                    onClick = { actionDispatcher.dispatch(SetFormatAction(entry)) },
                    label = { Text(entry.name) },
                )
            }
        }
        if (viewState.hasApplyFilterToAllPages && format != null) {
            TextButton(onClick = { actionDispatcher.dispatch(SetAllFormatsAction(format)) }) {
                Text(stringResource(R.string.page_format_apply_to_all))
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(enabled = index > 0, onClick = { actionDispatcher.dispatch(PageSelectionEvent(index - 1)) }) { Text("<") }
            TextButton(enabled = index < viewState.pages.size - 1, onClick = { actionDispatcher.dispatch(PageSelectionEvent(index + 1)) }) { Text(">") }
            TextButton(onClick = { actionDispatcher.dispatch(Commit) }) { Text(stringResource(R.string.page_format_save)) }
        }
    }
}
