/*
 * Parcelable arguments for the signature-placing screen: a required document id, plus an optional
 * page, signature ids and result code.
 */
package com.quarinix.feature.putsignature.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class PutSignatureScreenParams(
    val documentId: String,
    val pageIndex: Int?,
    val signatureId: String?,
    val settledSignatureId: String?,
    val scrollToResultCode: String?,
) : Shareable
