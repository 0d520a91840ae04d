package app.document2

import app.page.PageEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the document_page table, which orders a document's pages; [DocumentPageDao2]
 * is its generated implementation.
 */
interface DocumentPageDao {
    suspend fun getPages(documentId: String): List<DocumentPageEntity>

    suspend fun insertAll(pages: List<DocumentPageEntity>)

    suspend fun deleteByPageIds(pageIds: List<String>)

    /**
     * The pages of a document in their order.
     */
    suspend fun pages(documentId: String): List<PageEntity>

    fun observePages(documentId: String): Flow<List<PageEntity>>

    fun countPages(): Flow<Int>

    /**
     * The id of the document that holds the page, or null.
     */
    suspend fun findIdById(pageId: String): String?
}
