/*
 * Storage contract for page-placed objects of type PO, read and changed by page id or by object
 * id.
 */
package com.quarinix.domain.document.objects

import kotlinx.coroutines.flow.Flow as j_2

interface SettledPageObjectGateway<PO> {
    /**
     * Flow counterpart of getForPages for the same page ids.
     */
    fun observeForPages(pageIds: List<String>): j_2<List<PO>>
    suspend fun getForPages(pageIds: List<String>): List<PO>
    suspend fun getIdsForPages(ids: List<String>): List<String>
    suspend fun save(objects: List<PO>)
    suspend fun delete(ids: List<String>)
    suspend fun rotate(pageId: String, timesClockwise: Int)
    suspend fun deleteForPages(pageIds: List<String>)
    suspend fun deleteForPage(pageId: String)
}
