/*
 * Mutable, Parcelable settings pairing a normalized field name with a default display text and
 * display state.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonFieldsDisplayConfiguration(
    var normalizedFieldName: String,
    var defaultDisplayText: String,
    var defaultDisplayState: JsonFieldDisplayState,
) : Parcelable
