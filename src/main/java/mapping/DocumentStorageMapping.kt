package mapping

import app.document2.DocumentStorageEntity
import com.quarinix.domain.document.DocumentStorageItem

/**
 * The stored row as the domain's storage item (id, type, name and creation date).
 */
fun DocumentStorageEntity.toDomain(): DocumentStorageItem = DocumentStorageItem(
    id = documentId,
    type = type,
    name = name,
    createdAt = createdAt,
)
