/*
 * Declares a suspending check of whether a document can be created, wrapped in a
 * GeneralStorageResult.
 */
package com.quarinix.feature.scanlist.api.dependencies

import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

interface CanCreateDocumentPort {
    suspend fun canCreateDocument(): GeneralStorageResult<Boolean>
}
