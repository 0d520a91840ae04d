/*
 * Parcelable route parameters for the preview feature, carrying an optional document id and page,
 * an edited-document flag, an optional result code and the target preview screen.
 */
package com.quarinix.feature.preview.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable as RouteParams

@Parcelize
data class PreviewScreenParams(
    val documentId: String? = null,
    val pageIndex: Int? = null,
    val initEditedDocument: Boolean = false,
    val scrollToResultCode: String?,
    val targetScreen: TargetScreen
) : RouteParams {
    enum class TargetScreen {
        Viewer,
        Rearrange
    }
}
