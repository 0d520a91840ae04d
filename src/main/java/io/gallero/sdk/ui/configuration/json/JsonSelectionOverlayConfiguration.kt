/*
 * Parcelable bundle of selection overlay options: two switches, a text format, and colors for
 * polygons, text and text containers in plain and highlighted states.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonSelectionOverlayConfiguration(
    var overlayEnabled: Boolean?,
    var automaticSelectionEnabled: Boolean?,
    var textFormat: JsonBarcodeOverlayTextFormat?,
    var polygonColor: JsonColor?,
    var textColor: JsonColor?,
    var textContainerColor: JsonColor?,
    var highlightedPolygonColor: JsonColor?,
    var highlightedTextColor: JsonColor?,
    var highlightedTextContainerColor: JsonColor?
) : Parcelable
