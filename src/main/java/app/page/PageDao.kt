package app.page

/**
 * Room DAO of the page table; [PageDaoImpl] is its generated implementation.
 */
interface PageDao {
    suspend fun getPageById(id: String): PageEntity?

    suspend fun insertPage(page: PageEntity)

    suspend fun insert(pages: List<PageEntity>)

    suspend fun deletePages(pageIds: List<String>)

    suspend fun findByIds(ids: List<String>): List<PageEntity>

    suspend fun deletePage(id: String)
}
