/*
 * Builds one stored item's summary: it creates the item's content gateway, loads its page list,
 * then loads the first page with its layers as the thumbnail, both steps on the repository's io
 * dispatcher.
 */
package app.document

import com.quarinix.domain.document.DocumentStorageItem
import document.summary.DocumentSummary
import kotlinx.coroutines.withContext

class DocumentSummaryLoader(
    private val repository: DocumentRepository,
) {
    suspend fun load(item: DocumentStorageItem): DocumentSummary {

        val gateway = repository.documentContentGatewayFactory.create(item.id)

        val pages = withContext(repository.dispatchers.io) {
            DocumentPagesLoader(gateway).load()
        }

        // An empty page list gives null here, so page is null and pagesCount is 0.
        val firstPageId = pages.firstOrNull()

        val thumbnail = withContext(repository.dispatchers.io) {
            LayeredPageLoader(firstPageId, repository).load()
        }

        return DocumentSummary(
            id = item.id,
            type = item.type,
            name = item.name,
            page = thumbnail,
            pagesCount = pages.size,
            createdAt = item.createdAt,
        )
    }
}
