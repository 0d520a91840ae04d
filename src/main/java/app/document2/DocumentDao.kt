package app.document2

import com.quarinix.domain.document.DocumentStorageItemType
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the document_storage table; [DocumentDao2] is its generated implementation.
 */
interface DocumentDao {
    suspend fun findById(id: String): DocumentStorageEntity?

    suspend fun insert(document: DocumentStorageEntity)

    suspend fun deleteById(id: String)

    suspend fun queryChildren(parentId: String): List<DocumentStorageEntity>

    suspend fun getName(id: String): String?

    fun observeName(id: String): Flow<String?>

    suspend fun updateDocumentName(id: String, name: String, modifiedAt: Date)

    suspend fun updateOpenedDate(timestamp: Date, id: String): Int

    suspend fun updateModifiedDate(timestamp: Date, id: String): Int

    fun countDocuments(): Flow<Int>

    suspend fun countByType(type: DocumentStorageItemType?): Int

    /**
     * The names of all stored items.
     */
    suspend fun getAll(): List<String>

    /**
     * Documents whose version is 0, kept in the legacy page storage.
     */
    suspend fun getVintageStoredDocuments(): List<DocumentStorageEntity>

    /**
     * Sets the legacy document's version to 1, so it is no longer among the vintage ones.
     */
    suspend fun markMigrated(id: String)
}
