/*
 * Lists the signatures from the injected gateway, one text row each, redrawn whenever the
 * gateway's flow emits a new list.
 */
package app.debuglist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quarinix.domain.document.objects.SignatureGateway
import org.koin.compose.koinInject

/** The signature list debug screen's content (signature_list_debug/): each saved signature's id, size, colour and stroke. */
object DebugListContentHolder {
    @Composable
    fun Content() {
        val gateway = koinInject<SignatureGateway>()
        // Remembering the flow per gateway keeps one subscription across recompositions; the list
        // is empty until the first emission.
        val signatures by remember(gateway) { gateway.observeSignatures() }.collectAsState(emptyList())
        Surface(Modifier.fillMaxSize()) {
            LazyColumn {
                // Rows are keyed by signature id, so ids must be unique within each list, since
                // duplicate keys make LazyColumn throw.
                items(signatures, key = { it.id }) {
                    Text("${it.id}: ${it.width} x ${it.height}, ${it.color}, ${it.strokeWidth}", Modifier.padding(8.dp))
                }
            }
        }
    }
}
