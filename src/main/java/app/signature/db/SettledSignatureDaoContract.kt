package app.signature.db

import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the settled_signature table; [SettledSignatureDao] is its generated implementation.
 */
interface SettledSignatureDaoContract {
    suspend fun findSettledByPageIds(pageId: List<String>): List<SettledSignatureEntity>

    fun observeForPages(pageIds: List<String>): Flow<List<SettledSignatureEntity>>

    suspend fun addAllSettledSignatures(signatures: List<SettledSignatureEntity>)

    suspend fun deleteSettledSignatures(ids: List<String>)

    suspend fun deleteForPage(pageId: String)

    /**
     * True when the signature is placed on any page.
     */
    suspend fun isSettled(signatureId: String): Boolean
}
