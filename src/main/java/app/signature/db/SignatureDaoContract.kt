package app.signature.db

import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the signatures table; [SignatureMetadataDao] is its generated implementation.
 */
interface SignatureDaoContract {
    suspend fun registerSignature(signature: SignatureStroke)

    /**
     * The signatures not marked deleted.
     */
    fun allSignatures(): Flow<List<SignatureStroke>>

    suspend fun select(id: String): SignatureStroke?

    suspend fun count(): Int

    suspend fun markAsDeleted(id: String)

    suspend fun delete(id: String)
}
