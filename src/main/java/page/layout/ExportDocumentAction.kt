package page.layout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.analytics.EventLogger
import app.mvi.ActionDispatcher
import app.util2.EventDispatch
import app.util2.trackEvent
import dialogs.ClosePopup
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The menu sheet's export entry: the sheet hides, then the close (ClosePopup, on which the viewer's
 * reducer takes the sheet out) and the tracking run, then the document's id goes to [exporter]
 * (the share sheet listens there).
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun ExportDocumentAction(
    layerRepository: SheetState,
    exportTarget: ActionDispatcher,
    exporter: MutableSharedFlow<String>,
    request: ViewerScreenState,
) {
    layerRepository.hide()

    // This runs only after hide() finishes, whether it suspended or not.
    EventDispatch.dispatch(exportTarget, ClosePopup)
    EventLogger.trackEvent("Tap export document")

    // A null documentId throws here, after the close and the tracking have already run.
    val documentId = request.documentId!!
    exporter.emit(documentId)
}
