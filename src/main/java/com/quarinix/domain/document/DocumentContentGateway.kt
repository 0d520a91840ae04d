/*
 * Reads and edits one document's name, parent id and pages; getPages returns plain strings while
 * observePages emits Page objects.
 */
package com.quarinix.domain.document

import com.quarinix.domain.document.page.Page
import kotlinx.coroutines.flow.Flow

interface DocumentContentGateway {
    suspend fun getParentId(): String?

    suspend fun getName(): String?

    suspend fun getPages(): List<String>

    fun observeName(): Flow<String?>

    fun observePages(): Flow<List<Page>>

    suspend fun rearrangePages(orderedIds: List<String>)

    suspend fun setName(name: String)
}
