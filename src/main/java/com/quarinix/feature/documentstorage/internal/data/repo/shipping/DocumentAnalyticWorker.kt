package com.quarinix.feature.documentstorage.internal.data.repo.shipping

import android.content.Context
import android.os.CancellationSignal

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import app.document2.DocumentAnalyticDao
import app.document2.DocumentAnalyticEntity
import app.document2.DocumentDao
import app.document2.DocumentDao2 as DocumentDao_Impl
import app.document2.DocumentQueryCallable

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import app.flow6.Constants

import app.preference.isEnabled
import prefs.requireTypedPreference

import app.document.export.uploadDocumentAnalytic

import com.quarinix.domain.common.Settings
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.documentstorage.internal.data.api.DocumentAnalyticApi
import com.quarinix.multiplatform.common.storage.api.call.generalNetworkCall
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.hasError
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess

import preference.AppPreferences

internal class DocumentAnalyticWorker(
    context: Context,
    workerParams: WorkerParameters,
    internal val api: DocumentAnalyticApi,
    private val dispatchers: Constants,
    internal val exportGateway: DocumentExportGateway,
    private val dao: DocumentDao,
    internal val analyticDao: DocumentAnalyticDao,
    private val preferenceGateway: AppPreferences,
) : CoroutineWorker(context, workerParams) {

    /**
     * Without a document id, every stored item of type Document is reported. With one, only that
     * document is reported. A missing event fails the work because there is nothing to send.
     */
    override suspend fun doWork(): Result {
        val isFeatureEnabled = preferenceGateway.requireTypedPreference(
            Settings.sendDocumentToAnalytics
        ).isEnabled()
        // Returning success while the feature is off ends the work without a retry.
        if (!isFeatureEnabled) return Result.success()

        val event = inputData.getString(ArgEvent) ?: return Result.failure()
        val documentId = inputData.getString(ArgDocumentId)

        if (documentId == null) {
            // Send data about all documents
            val type = DocumentStorageItemType.Document
            val documentDao = dao as DocumentDao_Impl
            val statement = RoomSQLiteQuery.acquire("SELECT id FROM document_storage WHERE type = ?", 1)
            // The item type is stored as its ordinal
            val typeOrdinal: Int? = type.ordinal
            if (typeOrdinal == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, typeOrdinal.toLong())
            }
            val cancellationSignal = CancellationSignal()
            val documentIds: List<String> = CoroutinesRoom.execute(
                documentDao.database,
                false,
                cancellationSignal,
                DocumentQueryCallable(documentDao, statement, 8),
            ) as List<String>
            // Documents are sent one at a time, and a failure does not stop the rest. The whole
            // run fails if any single send failed.
            val documentsResult = documentIds.map { sendAnalytic(it, event) }
            return if (documentsResult.any { it.hasError }) Result.failure() else Result.success()
        } else {
            val result = sendAnalytic(documentId, event)
            return if (result.isSuccess) Result.success() else Result.failure()
        }
    }

    /**
     * If a document is already marked uploaded, this returns success without a network call. With
     * no stored row, the document id is also used as the install id, and the row starts as not
     * uploaded.
     */
    suspend fun sendAnalytic(
        documentId: String,
        event: String,
    ): GeneralStorageResult<Unit> {
        val analytic = analyticDao.getDocumentAnalytic(documentId)
            ?: DocumentAnalyticEntity(documentId, documentId, 0, false)
        if (analytic.isUploaded) return GeneralStorageResult.Success(Unit)

        return generalNetworkCall(dispatchers) {
            // The document's PDF goes up with its id and the event; a success marks the row
            // uploaded.
            uploadDocumentAnalytic(this, documentId, event, analytic)
        }
    }

    /**
     * These are the keys of the worker's input data. Whoever enqueues the work must use the same
     * strings.
     */
    companion object {
        const val ArgEvent = "event"
        const val ArgDocumentId = "documentId"
    }
}
