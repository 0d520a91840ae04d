/*
 * Schedules analytic uploads as one-time WorkManager jobs run by DocumentAnalyticWorker, either
 * for all documents or for a single document id. Each request carries input data from
 * buildInputData and the shared unmetered-network constraints. Each request is enqueued as unique
 * work with REPLACE, so a newer request under the same name cancels and replaces one that is still
 * pending.
 */
package app.document.export

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.quarinix.feature.documentstorage.api.DocumentAnalyticGateway
import com.quarinix.feature.documentstorage.internal.data.repo.shipping.DocumentAnalyticWorker

internal class DocumentAnalyticGatewayImpl(
    private val workManager: WorkManager,
) : DocumentAnalyticGateway {
    override fun uploadAllDocuments(event: String) {
        val uidWork = OneTimeWorkRequestBuilder<DocumentAnalyticWorker>()
            .setInputData(buildInputData(documentStorageId = null, event))
            .setConstraints(DocumentAnalyticConstraints.constraints)
            .build()
        // The fixed unique name keeps at most one all-documents job queued at a time.
        workManager.enqueueUniqueWork(
            "all documents",
            ExistingWorkPolicy.REPLACE,
            uidWork,
        )
    }

    override fun uploadDocument(
        documentStorageId: String,
        event: String,
    ) {
        val uidWork = OneTimeWorkRequestBuilder<DocumentAnalyticWorker>()
            .apply {
                // The tag lets this work be found or cancelled by document id, as well as by its
                // unique name.
                addTag(documentStorageId)
            }
            .setInputData(buildInputData(documentStorageId, event))
            .setConstraints(DocumentAnalyticConstraints.constraints)
            .build()
        // Using the document id as the unique name means repeated uploads for one document
        // collapse into the latest request, while different documents queue independently.
        workManager.enqueueUniqueWork(
            documentStorageId,
            ExistingWorkPolicy.REPLACE,
            uidWork
        )
    }

}
