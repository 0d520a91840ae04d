/*
 * Shows a full-screen white list of the saved signatures, one image row each, kept current by
 * collecting the stream the gateway observes. The gateway is injected through Koin, and the list
 * is empty until the stream's first emission. Each row is keyed by signature id, so rows keep
 * their identity when the list changes.
 */
package common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.util2.ImageLoader
import com.quarinix.domain.document.objects.SignatureGateway
import org.koin.compose.koinInject

/** The signature debug screen's content (signature_debug/): every saved signature, drawn as the app draws it. */
object MainHandlerHolder {
    @Composable
    fun Content() {
        val gateway = koinInject<SignatureGateway>()
        // Remembering the flow keyed on the gateway keeps the same flow across recompositions, so
        // collection is not restarted each time.
        val signatures by remember(gateway) { gateway.observeSignatures() }.collectAsState(emptyList())
        LazyColumn(Modifier.fillMaxSize().background(Color.White)) {
            items(signatures, key = { it.id }) { signature ->
                // Glide draws a signature from its stored path (the app's signature loader).
                ImageLoader.load(signature)?.let {
                    // Reached only when load gave an image; otherwise the item draws nothing and
                    // takes no height.
                    Image(it, contentDescription = signature.id, modifier = Modifier.fillMaxWidth().height(120.dp).padding(8.dp))
                }
            }
        }
    }
}
