package app.document2

import com.quarinix.domain.document.DocumentStorageItemType
import java.util.Date

/**
 * Equality and copy cover all eight fields, including version and the three timestamps.
 */
data class DocumentStorageEntity(
    val documentId: String,
    val name: String,
    val createdAt: Date,
    val type: DocumentStorageItemType,
    val parentId: String,
    val openedAt: Date,
    val modifiedAt: Date,
    val version: Int
)
