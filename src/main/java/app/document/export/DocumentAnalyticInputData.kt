package app.document.export

import androidx.work.Data
import androidx.work.workDataOf
import com.quarinix.feature.documentstorage.internal.data.repo.shipping.DocumentAnalyticWorker

/**
 * The worker's input: the event and, for a single document, its storage id (absent for all
 * documents).
 */
internal fun buildInputData(documentStorageId: String?, event: String): Data =
    workDataOf(
        DocumentAnalyticWorker.ArgDocumentId to documentStorageId,
        DocumentAnalyticWorker.ArgEvent to event,
    )
