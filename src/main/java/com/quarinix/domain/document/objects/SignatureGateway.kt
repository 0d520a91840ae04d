/*
 * Stores user signatures. Saving a SignaturePath returns a Signature summary, and the full path is
 * fetched later by id. observeSignatures streams the list of summaries.
 */
package com.quarinix.domain.document.objects

import kotlinx.coroutines.flow.Flow as j_2
import editor.model.SignatureColor
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

interface SignatureGateway {
    fun observeSignatures(): j_2<List<Signature>>
    suspend fun saveSignature(color: SignatureColor, strokeWidth: Float, path: SignaturePath): GeneralStorageResult<Signature>
    suspend fun getSignaturePath(id: String): GeneralStorageResult<SignaturePath>
    suspend fun getSignatureSummary(id: String): Signature?
    suspend fun getSignatureCount(): Int
    suspend fun deleteSignature(id: String, onlyMark: Boolean)
}
