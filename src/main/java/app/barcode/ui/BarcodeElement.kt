/*
 * Holds the drawing state for one detected barcode in the overlay. That state covers its item,
 * text and highlight styles, highlight flag, label view, corner points, reusable path, corner
 * buffers and paints. The hash is built from the item's display text and format.
 */
package app.barcode.ui

import barcode.BarcodeItem2

import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Path
import android.view.View

internal class BarcodeElement(
    val barcodeItem: BarcodeItem2,
    var polygonStyle: BarcodePolygonHighlightStyle,
    var textStyle: BarcodeTextViewStyle,
) {
    var highlighted: Boolean = false
    var dirty: Boolean = false
    var view: View? = null
    /** The barcode's corner points in unit coordinates of the camera frame. */
    var points: List<PointF> = emptyList()
    val polygonPath: Path = Path()
    /**
     * Corners as x,y pairs in the order (0,0), (1,0), (1,1), (0,1). rotatedCorners starts with the
     * same values.
     */
    val unitCorners: FloatArray = floatArrayOf(
        0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f
    )
    val rotatedCorners: FloatArray = floatArrayOf(
        0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f
    )
    val fillPaint = Paint()
    val strokePaint = Paint()
    val textPaint = Paint()
    val backgroundPaint = Paint()
    var textLines: List<String> = listOf()
    var highlightedLabels: List<String> = listOf()

    /**
     * Two elements with the same display text and format hash alike; for example, "123" in one
     * format gives the hash of "123_" plus the format name.
     */
    override fun hashCode(): Int =
        (barcodeItem.displayText() + "_" + barcodeItem.format.name).hashCode()

    override fun toString(): String =
        "${barcodeItem.displayText()}_${barcodeItem.format.name}"
}
