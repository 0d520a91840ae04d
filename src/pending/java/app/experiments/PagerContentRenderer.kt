/*
 * Draws the list or pager entry at an index, using kind to decide how data and extra are cast.
 * Kind 0 shows experiment rows from a PreferenceListScreenState, with extra as the click callback.
 * Kind 1 shows a preview page thumbnail. Kind 2 hands off to FormFieldScreen. Any other kind shows
 * a PageCard. The casts are unchecked, so each caller must pass the types its kind expects;
 * otherwise a ClassCastException is thrown.
 */
package app.experiments

import actions.SignatureActions
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pages.PageCardItem
import app.preview.PreviewScreenState
import screens.FormFieldScreen
import screens.PageCard
import screens.PageThumbnail
import app.signature2.PutSignatureScreenState

class PagerContentRenderer(
    val data: Any,
    val kind: Int,
    val extra: Any,
) {

    // Draws the item or page at [index]; [kind] selects which list or pager this content belongs to.
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(
        scope: Any,
        index: Int,
    ) {
        when (kind) {

            0 -> {
                // A plain list get, so an index outside items throws.
                when (val item = (data as PreferenceListScreenState).items[index]) {
                    is HeaderItem -> {
                        Text(
                            item.title,
                            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                    is ValueItem -> {
                        val onClick = (extra as (ValueItem) -> Unit)
                        // Keyed on both the callback and the item, so the same lambda survives
                        // recompositions until either one changes.
                        val handler = remember(onClick, item) {
                            { onClick(item) }
                        }
                        // Clickable comes before padding, so the padded area is tappable too.
                        Column(
                            Modifier
                                .clickable(onClick = handler)
                                .fillMaxWidth()
                                .background(MaterialTheme.colorScheme.surface)
                                .padding(16.dp),
                        ) {
                            Row {
                                // Weight 1 lets the key name fill the spare width and pushes the
                                // source text to the row's end.
                                Text(
                                    item.key.name,
                                    Modifier.weight(1f),
                                    style = MaterialTheme.typography.titleSmall,
                                )
                                Text(item.source, style = MaterialTheme.typography.bodySmall)
                            }
                            Text(item.value, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }

            1 -> {
                val pages = (data as PreviewScreenState).pages
                // An index past the pages draws nothing rather than throwing.
                val page = pages.getOrNull(index)
                if (page != null) {
                    // With currentPage 2, only the entry at index 2 is drawn as selected.
                    val selected = (extra as PagerState).currentPage == index
                    PageThumbnail(selected, page)
                }
            }

            2 -> {
                FormFieldScreen(
                    index,
                    data as PutSignatureScreenState,
                    extra as SignatureActions,
                )
            }

            else -> {
                // Reading State.value here makes this entry recompose when the card list changes.
                val cell = (extra as State<List<PageCardItem>>).value[index]
                val padding = Modifier.fillMaxSize().padding(horizontal = 4.dp, vertical = 8.dp)
                PageCard(cell, data as SignatureActions, padding)
            }
        }
    }
}
