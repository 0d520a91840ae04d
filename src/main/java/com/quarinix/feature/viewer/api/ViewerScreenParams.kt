/*
 * Parcelable arguments for opening the viewer: document, optional page, and rate-dialog flag.
 */
package com.quarinix.feature.viewer.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class ViewerScreenParams(val documentId: String, val pageIndex: Int? = null, val rateDialogRequired: Boolean = false) : Shareable
