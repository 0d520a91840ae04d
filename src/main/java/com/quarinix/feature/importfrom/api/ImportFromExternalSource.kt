/*
 * Parcelable value pairing a Uri with whether it points to an image or a PDF.
 */
package com.quarinix.feature.importfrom.api

import android.net.Uri
import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class ImportFromExternalSource(
    val type: Type,
    val uri: Uri,
) : Shareable {

    enum class Type {
        Image, Pdf,
    }
}
