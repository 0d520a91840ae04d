/*
 * Each call builds a new style from the one it is handed, reading the overrides off the camera
 * view inside a with block, so the incoming style object is never changed.
 */
package app.common

import app.barcode.ui.BarcodePolygonHighlightStyle
import app.barcode.ui.BarcodeTextViewStyle
import app.barcode.ui.PolygonStyleTransformer
import barcode.BarcodeItem2
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * The polygon overlay's appearance delegate: the camera view's selection overlay settings, where
 * set, replace the overlay's own colours, stroke width and text format for every barcode.
 */
class ScanBuffer(private val cameraView: BarcodeCameraView) : PolygonStyleTransformer {

    override fun withStyle(style: BarcodeTextViewStyle, barcodeItem: BarcodeItem2): BarcodeTextViewStyle =
        with(cameraView) {
            // Every text colour and the format come from the camera view when set there; a null
            // override falls back to the same value of the incoming style.
            BarcodeTextViewStyle(
                overlayTextColor ?: style.textColor,
                overlayTextHighlightedColor ?: style.textHighlightedColor,
                overlayTextContainerColor ?: style.textContainerColor,
                overlayTextContainerHighlightedColor ?: style.textContainerHighlightedColor,
                overlayTextFormat ?: style.textFormat,
            )
        }

    override fun withHighlightedStyle(
        style: BarcodePolygonHighlightStyle,
        barcodeItem: BarcodeItem2
    ): BarcodePolygonHighlightStyle = with(cameraView) {
        // Only the stroke width and the two stroke colours can be overridden; polygon drawing,
        // fills, corner radius and shadows are copied from the incoming style unchanged.
        BarcodePolygonHighlightStyle(
            style.drawPolygon,
            style.useFill,
            style.useFillHighlighted,
            style.cornerRadius,
            overlayStrokeWidth ?: style.strokeWidth,
            overlayPolygonColor ?: style.strokeColor,
            overlayHighlightedPolygonColor ?: style.strokeHighlightedColor,
            style.fillColor,
            style.fillHighlightedColor,
            style.shouldDrawShadows,
        )
    }
}
