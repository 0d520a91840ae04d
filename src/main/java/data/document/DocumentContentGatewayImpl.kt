/*
 * Reads and edits one document's name and pages through two DAOs, with every query scoped to the
 * document id fixed at construction. Suspend methods do one-shot reads and writes, while the
 * observe methods return flows of the stored name and of pages mapped to domain objects.
 */
package data.document

import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.tracing.Tracer
import com.quarinix.domain.document.DocumentContentGateway
import app.pagefilter.PageMapper
import com.quarinix.domain.document.page.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Date

class DocumentContentGatewayImpl(
    private val documentId: String,
    private val documentDao: DocumentDao,
    private val documentPageDao: DocumentPageDao,
) : DocumentContentGateway {

    override suspend fun getName(): String? {
        Tracer.trace()
        return documentDao.getName(documentId)
    }

    override suspend fun getPages(): List<String> {
        Tracer.trace()
        return documentPageDao.getPages(documentId).map { it.pageId }
    }

    override suspend fun getParentId(): String? {
        Tracer.trace()
        // Null both when the document is missing and when it has no parent.
        return documentDao.findById(documentId)?.parentId
    }

    override fun observeName(): Flow<String?> {
        return documentDao.observeName(documentId)
    }

    override fun observePages(): Flow<List<Page>> {
        return documentPageDao.observePages(documentId).map { entities ->
            with(PageMapper) { entities.map { it.toPage() } }
        }
    }

    override suspend fun rearrangePages(pageIds: List<String>) {
        Tracer.trace()
        // Each listed id takes its list index as its new position. Ids that are not among this
        // document's pages are skipped, but later ids still keep their own index, so positions can
        // have gaps: [b, x, a] gives b 0 and a 2. Pages left out of the list keep their old
        // position.
        val pages = documentPageDao.getPages(documentId).associateBy { it.pageId }

        documentPageDao.insertAll(
            pageIds.mapIndexedNotNull { index, pageId ->
                pages[pageId]?.copy(position = index)
            })
    }

    override suspend fun setName(name: String) {
        Tracer.trace()
        // The rename is stamped with the current time.
        documentDao.updateDocumentName(documentId, name, Date())
    }
}
