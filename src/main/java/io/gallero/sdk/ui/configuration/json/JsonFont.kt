/*
 * Parcelable, mutable pairing of a font name with a size.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonFont(
    var fontName: String,
    var fontSize: Double
) : Parcelable
