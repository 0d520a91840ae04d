/*
 * Lets WorkManager build DocumentAnalyticWorker with its dependencies passed through the
 * constructor instead of by reflection. The factory holds the API, dispatchers, export gateway,
 * both DAOs and preferences, and hands the same instances to every worker it creates. Any other
 * class name returns null, which tells WorkManager to fall back to its default worker creation.
 */
package app.document.export

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.document2.DocumentAnalyticDao
import app.document2.DocumentDao
import app.flow6.Constants
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.documentstorage.internal.data.api.DocumentAnalyticApi
import com.quarinix.feature.documentstorage.internal.data.repo.shipping.DocumentAnalyticWorker
import preference.AppPreferences

internal class DocumentAnalyticWorkerFactory(
    private val api: DocumentAnalyticApi,
    private val dispatchers: Constants,
    private val exportGateway: DocumentExportGateway,
    private val dao: DocumentDao,
    private val analyticDao: DocumentAnalyticDao,
    private val preferenceGateway: AppPreferences,
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        return when (workerClassName) {
            // Matching is on the fully qualified class name that WorkManager stores for the
            // request.
            DocumentAnalyticWorker::class.java.name ->
                DocumentAnalyticWorker(
                    appContext, workerParameters, api, dispatchers,
                    exportGateway, dao, analyticDao, preferenceGateway
                )

            else -> null
        }
    }
}
