/*
 * Imports pages from content URIs, either JPG images or one PDF, returning a storage result with
 * an Int payload.
 */
package com.quarinix.domain.document.shipping

import android.net.Uri
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

interface DocumentImportGateway {
    suspend fun prepareJpgPages(uris: List<Uri>): GeneralStorageResult<Int>

    suspend fun preparePdfDocument(uri: Uri): GeneralStorageResult<Int>
}
