/*
 * Parcelable put-text arguments where only documentId is required; by default they open page 0
 * with no optional ids.
 */
package com.quarinix.feature.puttext.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class PutTextScreenParams(
    val documentId: String,
    val initialPage: Int = 0,
    val ixriDexId: String? = null,
    val scrollToResultCode: String? = null,
) : Shareable
