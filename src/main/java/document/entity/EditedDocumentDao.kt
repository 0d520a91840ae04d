package document.entity

import app.page.PageEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the new_document_pages table, the pages of the document being edited;
 * [DocumentPageRepository] is its generated implementation.
 */
interface EditedDocumentDao {
    suspend fun loadAllPages(): List<EditedPageEntity>

    fun observePages(): Flow<List<PageEntity>>

    suspend fun insertEditedPage(page: EditedPageEntity)

    suspend fun insertAll(pages: List<EditedPageEntity>)

    suspend fun deleteEditedPage(pageId: String)

    suspend fun deleteAllPages()
}
