/*
 * Parcelable, Shareable scanner arguments. Only targetScreen lacks a default, so every caller must
 * choose it.
 */
package com.quarinix.feature.scanner.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class ScannerScreenParams(
    val documentId: String? = null,
    val clearPreviousDocument: Boolean = false,
    val documentPosition: Int? = null,
    val targetScreen: TargetScreen,
) : Shareable {
    enum class TargetScreen {
        Viewer, Rearrange
    }
}
