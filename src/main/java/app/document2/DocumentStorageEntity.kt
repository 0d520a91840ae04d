/*
 * Immutable record of one stored document item, holding its identifiers, type, version and its
 * creation, open and modification dates as plain Java fields.
 */
package app.document2

import com.quarinix.domain.document.DocumentStorageItemType
import java.util.Date

data class DocumentStorageEntity(
    @JvmField val documentId: String,
    @JvmField val name: String,
    @JvmField val createdAt: Date,
    @JvmField val type: DocumentStorageItemType,
    @JvmField val parentId: String,
    @JvmField val openedAt: Date,
    @JvmField val modifiedAt: Date,
    @JvmField val version: Int
)
