/*
 * Turns the preference list state into a scrollable screen. The Scaffold's top bar holds the title
 * and a back icon that calls onBack. The LazyColumn below lays out experimentsState.items in order
 * and picks by each item's type whether it draws as a header line or as a clickable row.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.experiments.HeaderItem
import app.experiments.PreferenceListScreenState
import app.experiments.ValueItem

/**
 * The debug list of preferences: a header per section, then a row per preference (name, source,
 * value); a click on a row hands on the preference's tag. The rows are drawn as
 * app.experiments.PagerContentRenderer's kind 0 draws them (that file stays pending).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreferenceListContent(
    experimentsState: PreferenceListScreenState,
    onBack: () -> Unit,
    onItemClick: (String) -> Unit,
) {
    // The Scaffold's content padding goes onto the list, so the first entry starts below the top
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Preferences") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Items are looked up by index with no keys, so an item's identity is its position; an
            // item that is neither a HeaderItem nor a ValueItem draws nothing.
            items(experimentsState.items.size) { index ->
                when (val item = experimentsState.items[index]) {
                    is HeaderItem -> Text(
                        item.title,
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    is ValueItem -> Column(
                        Modifier
                            .clickable { onItemClick(item.key.tag) }
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(16.dp),
                    ) {
                        Row {
                            // weight(1f) gives the tag all the width the source text leaves, which
                            // pushes the source to the row's end; the tag shown is the same string
                            // the click hands to onItemClick.
                            Text(item.key.tag, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
                            Text(item.source, style = MaterialTheme.typography.bodySmall)
                        }
                        // The value sits on its own line under the name and source.
                        Text(item.value, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
