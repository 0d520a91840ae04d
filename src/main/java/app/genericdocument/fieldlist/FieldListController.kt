package app.genericdocument.fieldlist

import androidx.lifecycle.ViewModel
import app.buffer.ScanBuffer
import app.genericdocument.ui.ScanningSession
import app.savedstate.ScannerEvent
import cache.ResultHandleFactory
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The field list's view model: the documents of the scanning session as they are recognized, and
 * the events that end the screen with the stored documents.
 */
internal class FieldListController(val scanningSession: ScanningSession, val resultRepository: ResultHandleFactory) : ViewModel() {
    val navigation = ScanBuffer<ScannerEvent>(2)

    val fields: Flow<List<GenericDocument>> = scanningSession.state.map { it.documents.values.toList() }
}
