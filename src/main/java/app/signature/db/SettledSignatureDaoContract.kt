package app.signature.db

/**
 * Room DAO of the settled_signature table; [SettledSignatureDao] is its generated implementation.
 */
interface SettledSignatureDaoContract {
    suspend fun findSettledByPageIds(pageId: List<String>): List<SettledSignatureEntity>
}
