package app.ixridex

import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the settled_text table; [IxriDexDao] is its generated implementation.
 */
interface IxriDexDaoBase {
    suspend fun loadByPageIds(ids: List<String>): List<TextElement>

    fun observeLoadByPages(ids: List<String>): Flow<List<TextElement>>

    suspend fun upsert(texts: List<TextElement>)

    suspend fun deleteByIds(ids: List<String>)

    suspend fun deleteForPage(pageId: String)
}
