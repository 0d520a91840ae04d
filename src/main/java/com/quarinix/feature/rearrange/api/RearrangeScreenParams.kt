/*
 * Parcelable arguments for the Rearrange screen: document id, page index, optional scroll target.
 */
package com.quarinix.feature.rearrange.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class RearrangeScreenParams(val documentId: String, val pageIndex: Int, val scrollToResultCode: String?) : Shareable
