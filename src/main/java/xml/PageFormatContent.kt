package xml

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.document.view.PageFormatScreenState
import app.mvi.ActionDispatcher
import app.support.PageFormatList
import app.pageformat2.Commit
import com.quarinix.feature.pageformat.api.PageFormatScreenParams
import com.quarinix.scanner.R
import document.PageSelectionEvent
import layout.SetAllFormatsAction

/**
 * The page-format screen's content: the selected page's counter, its format choices, "apply to all
 * pages" when there are several, page switching and save.
 */
@Composable
fun PageFormatContent(viewState: PageFormatScreenState, actionDispatcher: ActionDispatcher, params: PageFormatScreenParams) {
    val index = viewState.scrollState.selectedPageIndex
    val format = viewState.selectedFormat ?: viewState.pages.getOrNull(index)?.format
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        viewState.pageCounter?.let { Text(it) }
        PageFormatList(viewState, actionDispatcher, Modifier)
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
