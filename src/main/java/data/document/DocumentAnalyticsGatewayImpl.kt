/*
 * Counts how often a stored document is opened. sendOpened loads the document's analytic row,
 * raises its open counter by one, logs an event with the new count, then writes the row back.
 */
package data.document

import app.analytics.EventLogger
import app.document2.DocumentAnalyticDao
import app.document2.DocumentAnalyticEntity
import app.tracing.Tracer
import app.util2.trackEvent
import com.quarinix.domain.document.DocumentAnalyticGateway

class DocumentAnalyticsGatewayImpl(
    private val documentAnalyticDao: DocumentAnalyticDao
) : DocumentAnalyticGateway {

    override suspend fun sendOpened(documentStorageId: String) {
        Tracer.trace()
        // A document with no row starts from a new entity built from its storage id, so its first
        // opening creates the row on write.
        val analytic = documentAnalyticDao.getDocumentAnalytic(documentStorageId)
            ?: DocumentAnalyticEntity(documentStorageId, documentStorageId, 0, false)
        val newAnalytic = analytic.copy(openCounter = analytic.openCounter + 1)
        EventLogger.trackEvent(
            "Document opened",
            "DocumentID" to newAnalytic.analyticId,
            "opening_number" to newAnalytic.openCounter.toString()
        )
        documentAnalyticDao.insertOrUpdateDocumentAnalytic(newAnalytic)
    }
}
