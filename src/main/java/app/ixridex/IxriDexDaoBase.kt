package app.ixridex

/**
 * Room DAO of the settled_text table; [IxriDexDao] is its generated implementation.
 */
interface IxriDexDaoBase {
    suspend fun loadByPageIds(ids: List<String>): List<TextElement>
}
