/*
 * Lists, deletes, marks and counts stored documents and directories; root content is offered both
 * as Paging data and as a plain list.
 */
package com.quarinix.domain.document

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

interface DocumentStorageGateway {
    fun rootDirectoryPagingSource(): Flow<PagingData<DocumentStorageItem>>
    suspend fun getRootDirectoryContent(): List<DocumentStorageItem>
    suspend fun getDirectoryContent(id: String): List<DocumentStorageItem>
    suspend fun deleteDocument(id: String)

    suspend fun markModified(id: String)
    suspend fun markOpened(id: String)

    suspend fun getDocumentsCountOfType(
        type: DocumentStorageItemType,
    ): Int
}
