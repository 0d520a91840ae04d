/*
 * Uploads one document's analytic event from inside a DocumentAnalyticWorker. It renders the
 * document to a PDF at 100 dpi through the worker's export gateway and sends the file with the
 * event through the worker's API. It marks the stored analytic row as uploaded only on success,
 * and returns the response in either case.
 */
package app.document.export

import app.document2.DocumentAnalyticEntity
import app.util2.startNamedTask
import com.quarinix.feature.documentstorage.internal.data.repo.shipping.DocumentAnalyticWorker
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse

internal suspend fun uploadDocumentAnalytic(
    worker: DocumentAnalyticWorker,
    documentStorageId: String,
    event: String,
    analytic: DocumentAnalyticEntity,
): ApiResponse<Unit> {
    val traceEvent = startNamedTask("document_analytic_upload")

    val document = worker.exportGateway.preparePdfDocument(documentId = documentStorageId, exportDpi = 100)
        ?: throw IllegalStateException("Document not found")

    val response = worker.api.uploadDocument(
        documentFileUri = document,
        documentId = documentStorageId,
        event = event,
    )
    if (response is ApiResponse.Success) {
        worker.analyticDao.update(analytic.copy(isUploaded = true))
    }

    traceEvent.stop()
    return response
}
