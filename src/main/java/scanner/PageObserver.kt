package scanner

import app.camera2.ImportUriAction
import app.mvi.Action as ActionEvent
import com.quarinix.domain.document.page.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Turns each change of the edited document's pages into the scanner's page count and the preview
 * of its newest page (null while there is none).
 */
@Suppress("FunctionName")
internal fun PageObserver(pages: Flow<List<Page>>, actor: DocumentActor): Flow<ActionEvent> =
    pages.map { list ->
        val preview = list.lastOrNull()?.let { actor.pageGateway.getImageUri(it.id, false, true) }
        ImportUriAction(preview, list.size)
    }
