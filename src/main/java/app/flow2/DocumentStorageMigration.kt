/*
 * Moves documents kept in the older page tables into newly created documents, then deletes the old
 * rows and page folders. Creating the instance starts a coroutine on the io dispatcher.
 * migrateAllDocuments walks the stored documents in order and hands each id to
 * migrateDocumentSafely, which runs a per-document step inside a Room transaction. A thrown error
 * there is caught and passed to the error callback, so the loop goes on to the next document.
 * Progress is published on a state flow.
 */
package app.flow2

import androidx.room.withTransaction
import app.analytics.EventLogger
import app.di.storage.DocumentFactory
import app.document.repository.PageFactory
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.flow6.Constants
import app.page.PageDao
import app.zenlavel.PageFileStorage
import app.pagefilter.PageMapper
import app.document.repository.PageEditor
import app.pagefilter.PageMapper.toDocumentData
import app.util2.trackEvent
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.documentstorage.api.DocumentMigrationGateway
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DocumentStorageMigration(
    private val database: DocumentDatabase,
    private val pageGateway: PageGateway,
    private val documentDao: DocumentDao,
    private val documentPageDao: DocumentPageDao,
    private val pageDao: PageDao,
    private val documentApi: DocumentFactory,
    private val pageFileStorage: PageFileStorage,
    private val pageTransformationRepo: PageEditor,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
    dispatchers: Constants,
) : DocumentMigrationGateway {


    /**
     * Holds null while no migration runs, and a fraction from 0 to 1 while documents are being
     * migrated.
     */
    private val migrationProgressFlow = MutableStateFlow<Float?>(null)

    // Legacy documents are migrated in the background as soon as the gateway is created
    init {
        val scope = MainScope()
        // The io dispatcher passed as context replaces MainScope's own dispatcher for this job.
        scope.launch(
            context = dispatchers.io,
            block = SyncLambda(this),
        )
    }

    suspend fun migrateAllDocuments() {
        val startTs = System.currentTimeMillis()
        val documents = documentDao.getVintageStoredDocuments()
        // With nothing to migrate, the method returns before progress is set, so the flow stays
        // null and no event is logged.
        if (documents.isEmpty()) {
            return
        }
        migrationProgressFlow.value = 0f

        documents.forEachIndexed { index, documentData ->
            migrateDocumentSafely(documentData.documentId)
            // With 4 documents the values are 0.25, 0.5, 0.75 and 1. The value is set to null once
            // all are done.
            migrationProgressFlow.value = (index + 1).toFloat() / documents.size
        }
        val endTs = System.currentTimeMillis()
        // Integer division truncates the duration, so 2999 ms is reported as 2 seconds.
        trackEvent(
            category = EventLogger.MIGRATION,
            message = "All documents migrated",
            "documents" to "${documents.size}",
            "time_seconds" to "${((endTs - startTs) / 1000).toInt()}"
        )
        migrationProgressFlow.value = null
    }

    suspend fun migrateDocument(documentId: String) {
        val pages = documentPageDao.getPages(documentId)
        // The pages are read first, but an unknown id returns before anything is written.
        val documentData = documentDao.findById(documentId) ?: return
        val document = documentApi.createDocument(2560)
        // The new row copies the old document's data, with the new uuid and version 1. The old row
        // is kept and only marked migrated later.
        documentData.copy(documentId = document.metadata.uuid, version = 1).let { updatedDoc ->
            documentDao.insert(updatedDoc)
        }
        val updatedPagesData = mutableListOf<DocumentPageEntity>()
        pages.forEach { documentPageData ->
            val page = pageGateway.getPage(documentPageData.pageId) ?: return@forEach
            val bitmap = pageFileStorage.loadBitmap(page.id) ?: return@forEach
            // The editor's image id is the new page id, used for the page row, the
            // transformations, the copied signatures and texts, and the link row.
            val pageEditor = document.processBitmap(bitmap)
            val pageData = PageFactory.createPage(
                id = pageEditor.getImageId()
            ).let { it.toDocumentData() }
            pageDao.insertPage(pageData)
            // The stored crop, rotation and filter are applied to the new image in this order,
            // then format and layout are saved.
            pageTransformationRepo.deletePages(pageEditor, page.cropPolygon)
            pageTransformationRepo.rotatePage(pageEditor, page.rotationTimesClockwise)
            pageTransformationRepo.applyFilter(pageEditor, page.filter)
            pageTransformationRepo.updatePage(pageEditor.getImageId(), page.format, page.layout)
            //sign and text
            settledSignatureGateway.getForPages(
                pageIds = listOf(documentPageData.pageId)
            ).map {
                // A fresh random id keeps each copy apart from the original, which still exists
                // until deleteForPages runs.
                it.copy(
                    id = UUID.randomUUID().toString(), // generate a new ID for the signature
                    pageId = pageEditor.getImageId()
                )
            }.let {
                settledSignatureGateway.save(it)
            }
            ixriDexGateway.getForPages(
                pageIds = listOf(documentPageData.pageId)
            ).map {
                it.copy(
                    id = UUID.randomUUID().toString(), // generate a new ID for the text
                    pageId = pageEditor.getImageId()
                )
            }.let {
                ixriDexGateway.save(it)
            }

            documentPageData.copy(pageId = pageEditor.getImageId(), documentId = document.metadata.uuid).let { updated ->
                updatedPagesData.add(updated)
            }
        }
        // The new links are written in one call after the loop, only for pages that were rebuilt.
        documentPageDao.insertAll(updatedPagesData)
        val pageIds = pages.map { it.pageId }
        documentDao.markMigrated(documentId)
        documentPageDao.deleteByPageIds(pageIds)
        pageDao.deletePages(pageIds)
        settledSignatureGateway.deleteForPages(pageIds)
        ixriDexGateway.deleteForPages(pageIds)
        // Directories are removed for every legacy page id, including skipped pages.
        pages.forEach { page ->
            pageFileStorage.directory.pageDirectory(page.pageId).let {
                if (it.exists()) {
                    it.deleteRecursively()
                }
            }
        }
        val legacyPageCount = pages.size
        val galleroPageCount = document.pageCount
        // These counts can differ. For example, with 5 legacy pages and one missing bitmap,
        // legacy_pages is 5 and db_pages is 4.
        val dbPageCount = updatedPagesData.size
        trackEvent(
            category = EventLogger.MIGRATION,
            message = "Document migrated",
            "legacy_pages" to "$legacyPageCount",
            "gallero_pages" to "$galleroPageCount",
            "db_pages" to "$dbPageCount"
        )
    }

    suspend fun migrateDocumentSafely(documentId: String) {
        try {
            database.withTransaction(KeyedSyncLambda(this, documentId))
        } catch (e: Throwable) {
            EventLogger.errorCallback!!.onError(e)
        }

    }

    /**
     * The mutable flow is exposed only through the read-only Flow type.
     */
    override fun migrationProgress(): Flow<Float?> = migrationProgressFlow

}
