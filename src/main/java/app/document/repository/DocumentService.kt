/*
 * Manages stored documents across several DAOs and two page-keyed gateways. It creates a document
 * from the current set of edited pages, deletes one either from that edited set or by id, and
 * copies one together with all its page data. Page ids link the page, signature, text and
 * edited-page records, so each method first collects the ids and then inserts or deletes against
 * them. When a page count disagrees with the stored rows, a PageCountException goes to
 * EventLogger; creation and duplication stop there, while both delete methods log it and carry on.
 * Every public method calls checkPreconditions before it touches storage.
 */
package app.document.repository

import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import app.di.storage.DocumentFactory
import app.document2.DocumentAnalyticDao
import app.document2.DocumentAnalyticEntity
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.daldelix.Document
import document.entity.EditedDocumentDao
import document.entity.EditedPageEntity
import errors.PageCountException
import app.analytics.EventLogger
import app.page.PageDao
import preconditions.checkPreconditions
import java.util.Date
import java.util.UUID
import javax.inject.Inject

class DocumentService @Inject constructor(
    private val documentApi: DocumentFactory,
    private val documentDao: DocumentDao,
    private val documentPageDao: DocumentPageDao,
    private val editedDocumentDao: EditedDocumentDao,
    private val documentAnalyticDao: DocumentAnalyticDao,
    private val pageDao: PageDao,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
) {

    suspend fun createDocument(
        document: Document,
        currentDocumentId: String?,
        folderId: String?,
        documentName: String
    ): Boolean {
        checkPreconditions()
        // Both lookups are skipped when currentDocumentId is null, so the new document gets a
        // fresh creation date and fresh analytics.
        val currentDocument = currentDocumentId?.let { documentDao.findById(it) }
        val currentDocumentAnalytic = currentDocumentId?.let { documentAnalyticDao.getDocumentAnalytic(it) }
        val editedPages = editedDocumentDao.loadAllPages()

        // The count check runs before the emptiness check. A mismatch such as pageCount 3 with 2
        // edited pages is logged and returns false, while 0 pages on both sides passes here and
        // then returns false at the next check without logging.
        if (document.pageCount != editedPages.size) {
            EventLogger.onError(
                PageCountException(
                    document.pageCount,
                    editedPages.size,
                    "Created document has different number of pages than stored in the database"
                )
            )
            return false
        }

        if (editedPages.isEmpty() || document.pageCount == 0){
            return  false
        }

        // A re-created document keeps the creation date of currentDocument, its opened and
        // modified dates are reset to now, and a null folderId is stored as parent "0".
        documentDao.insert(
            DocumentStorageEntity(
                documentId = document.metadata.uuid,
                name = documentName,
                createdAt = currentDocument?.createdAt ?: Date(),
                type = DocumentStorageItemType.Document,
                parentId = folderId ?: "0",
                openedAt = Date(),
                modifiedAt = Date(),
                version = 1
            )
        )

        // Copied analytics keep the source analyticId and counters and only point at the new
        // document. Without a source row, a zeroed row reuses the document uuid as its analyticId.
        val duplicatedDocumentAnalytics = currentDocumentAnalytic?.copy(
            documentStorageId = document.metadata.uuid
        ) ?: DocumentAnalyticEntity(
            analyticId = document.metadata.uuid,
            documentStorageId = document.metadata.uuid,
            openCounter = 0,
            isUploaded = false
        )
        documentAnalyticDao.insert(duplicatedDocumentAnalytics)

        // Page positions come from the edited pages, not from the document's own page list.
        val documentPages = editedPages.map { page ->
            DocumentPageEntity(
                pageId = page.pageId,
                documentId = document.metadata.uuid,
                position = page.position
            )
        }
        documentPageDao.insertAll(documentPages)

        return true
    }

    suspend fun deleteDocument(document: Document) {
        checkPreconditions()
        // Page ids are collected before the edited pages are cleared, because that table is their
        // only source here.
        val editedPages = editedDocumentDao.loadAllPages()
        val pageIds = editedPages.map { it.pageId }
        editedDocumentDao.deleteAllPages()

        pageDao.deletePages(pageIds)

        documentAnalyticDao.deleteByDocumentStorageId(document.metadata.uuid)
        settledSignatureGateway.deleteForPages(pageIds)
        ixriDexGateway.deleteForPages(pageIds)

        // A count mismatch is only logged, because the rows have already been removed by this
        // point and the directory is still deleted afterwards.
        if (document.pageCount != pageIds.count()) {
            EventLogger.onError(
                PageCountException(
                    document.pageCount,
                    pageIds.count(),
                    "Edited document has different number of pages than stored in the database"
                )
            )
        }

        document.storage.getDocumentDir(document.metadata.uuid).deleteRecursively()
    }

    suspend fun deleteDocumentById(id: String) {
        checkPreconditions()
        // Ids are read before the document_page rows are deleted, because those rows are where
        // they come from.
        val pageIds = documentPageDao.getPages(id).map { it.pageId }
        documentDao.deleteById(id)
        documentPageDao.deleteByPageIds(pageIds)
        pageDao.deletePages(pageIds)
        documentAnalyticDao.deleteByDocumentStorageId(id)
        settledSignatureGateway.deleteForPages(pageIds)
        ixriDexGateway.deleteForPages(pageIds)

        // The document is loaded after its database rows are gone, so only the file cleanup
        // depends on it. A null result is logged with a null expected count, and no directory is
        // deleted.
        val document = documentApi.loadDocument(id)

        if (document == null || document.pageCount != pageIds.size) {
            EventLogger.onError(
                PageCountException(
                    document?.pageCount,
                    pageIds.size,
                    "Document has different number of pages than stored in the database"
                )
            )
        }

        document?.let {
            it.storage.getDocumentDir(it.metadata.uuid).deleteRecursively()
        }
    }

    suspend fun duplicateDocument(id: String): Document? {
        checkPreconditions()
        // A failed load or a page-count mismatch returns null before any write, so neither path
        // leaves a partial copy.
        val originalDocument = documentApi.loadDocument(id) ?: return null
        val oldPageIds = originalDocument.pages.map { it.getImageId() }
        val oldPages = pageDao.findByIds(oldPageIds)

        val newDocumentId = UUID.randomUUID().toString()
        val duplicatedDocument = originalDocument.duplicate(newDocumentId)
        val newPageIds = duplicatedDocument.pages.map { it.getImageId() }

        if (oldPageIds.size != newPageIds.size) {
            EventLogger.onError(
                PageCountException(
                    oldPageIds.size,
                    newPageIds.size,
                    "Duplicated and original document have different number of pages"
                )
            )

            return null
        }

        // Maps every original page id to the id of its copy
        val duplicatedPagesMap = oldPageIds.zip(newPageIds).toMap()

        val pagesToInsert = oldPages.map { page ->
            page.copy(pageId = duplicatedPagesMap[page.pageId]!!)
        }

        // Each edited-page row pairs a copy with its source page. The index keeps the stored page
        // order (a rearrange changes document_page only, not the document's own page list).
        val storedOrder = documentPageDao.getPages(id).map { it.pageId }
        // Page ids missing from storedOrder get index -1 and sort first. For example, oldPageIds
        // [a, b, c] with storedOrder [c, a, b] give rows for the copies of c, a and b at indices
        // 0, 1 and 2.
        val editedPagesToInsert = oldPageIds.sortedBy { storedOrder.indexOf(it) }.mapIndexed { index, oldPageId ->
            EditedPageEntity(duplicatedPagesMap[oldPageId]!!, oldPageId, index)
        }

        // Each copied signature and text gets a fresh id and the id of the copy of its page, so
        // the copies never share ids with the originals.
        val signaturesToInsert = settledSignatureGateway.getForPages(oldPageIds).map { signature ->
            signature.copy(id = UUID.randomUUID().toString(), pageId = duplicatedPagesMap[signature.pageId]!!)
        }

        val textsToInsert = ixriDexGateway.getForPages(oldPageIds).map { text ->
            text.copy(id = UUID.randomUUID().toString(), pageId = duplicatedPagesMap[text.pageId]!!)
        }

        pageDao.insert(pagesToInsert)
        editedDocumentDao.insertAll(editedPagesToInsert)

        // Analytics are copied only when the original has a row, and the copy keeps that row's
        // analyticId.
        val originalDocumentAnalytics = documentAnalyticDao.getDocumentAnalytic(documentId = id)
        originalDocumentAnalytics?.let { documentAnalytics ->
            documentAnalyticDao.insert(
                documentAnalytics.copy(
                    documentStorageId = duplicatedDocument.metadata.uuid
                )
            )
        }

        settledSignatureGateway.save(signaturesToInsert)
        ixriDexGateway.save(textsToInsert)

        return duplicatedDocument
    }
}
