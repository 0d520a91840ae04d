/*
 * One stored directory or document entry with id, name and creation date.
 */
package com.quarinix.domain.document

import java.util.Date

data class DocumentStorageItem(
    val id: String,
    val type: DocumentStorageItemType,
    val name: String,
    val createdAt: Date,
)
