package app.barcode.scanning

import app.barcode.ui.OverlayTextFormat
import java.io.Serializable

/**
 * Serializable so the config can travel in an Intent or Bundle; the three highlighted colors may
 * be null.
 */
data class SelectionOverlayConfig (
/**
 * Is the selection overlay enabled at all?
 */
var overlayEnabled: Boolean,

/**
 * Is the automatic selection enabled?
 */
var automaticSelectionEnabled: Boolean,

/**
 * Text format for the overlay
 */
var textFormat: OverlayTextFormat,

/**
 * Default color of the polygon selection overlay
 */
var polygonColor: Int,

/**
 * Default color of the barcode text in the selection overlay
 */
var textColor: Int,

/**
 * Default color of the background of the text in the selection overlay
 */
var textContainerColor: Int,

/**
 * Color of the polygon when highlighted
 */
var highlightedPolygonColor: Int?,

/**
 * Color of the barcode text when highlighted
 */
var highlightedTextColor: Int?,

/**
 * Color of the background of the text when highlighted
 */
var highlightedTextContainerColor: Int?,
) : Serializable {
/**
 * The label reads "SelectionOverlayConfiguration", not the class name, and replaces the data class
 * default; anything matching logged text must use this label.
 */
override fun toString(): String {
    return "SelectionOverlayConfiguration(" +
            "overlayEnabled=$overlayEnabled, " +
            "automaticSelectionEnabled=$automaticSelectionEnabled, " +
            "textFormat=$textFormat, " +
            "polygonColor=$polygonColor, " +
            "textColor=$textColor, " +
            "textContainerColor=$textContainerColor, " +
            "highlightedPolygonColor=$highlightedPolygonColor, " +
            "highlightedTextColor=$highlightedTextColor, " +
            "highlightedTextContainerColor=$highlightedTextContainerColor" +
            ")"
}
}
