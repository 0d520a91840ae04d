package app.document2

/**
 * Room DAO of the document_page table, which orders a document's pages; [DocumentPageDao2]
 * is its generated implementation.
 */
interface DocumentPageDao {
    suspend fun getPages(documentId: String): List<DocumentPageEntity>

    suspend fun insertAll(pages: List<DocumentPageEntity>)

    suspend fun deleteByPageIds(pageIds: List<String>)
}
