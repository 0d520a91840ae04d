/*
 * Declares a second outline overlay behind the same PolygonOverlay interface: it hands out a frame
 * handler and a result handler, keeps a PolygonViewHelper sized to the view, and reads its outline
 * style from XML. The item view factory, binder and position handler are public and preset with
 * default instances, so callers can replace them. It reads AttributeIds.SMALL_ATTRS and builds a
 * BarcodePolygonStyle, and both outline and highlight stay off unless their colors are set.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import binders.BarcodeItemViewBinderImpl
import callbacks.CaptureCallback
import app.camera4.ConditionalFrameHandler
import app.media.codec.MultiModeAdapter
import frames.PolygonOverlayUpdater
import io.gallero.sdk.util.view.PolygonViewHelper
import overlay.BarcodeAcceptanceDelegate
import overlay.BarcodeAppearanceDelegate
import overlay.BarcodeItemViewBinder
import overlay.BarcodeItemViewFactory
import overlay.BarcodeItemViewPositionHandler
import app.barcode.ui.BarcodePolygonStyle
import app.barcode.ui.MultiModeProcessor
import overlay.PolygonItem
import polygon.PolygonOverlay
import app.barcode2.AttributeIds
import app.barcode2.SensorListenerCompat

class BarcodePolygonsStaticView : FrameLayout, PolygonOverlay {

    private val polygons = emptyList<PolygonItem>()
    private val frameHandler = PolygonOverlayUpdater(this, 1)
    private val barcodesResultHandler = MultiModeProcessor(0)
    private val polygonViewHelper = PolygonViewHelper()
    private val boundsRect = Rect()
    /**
     * Default style, replaced by processAttributes when attributes are given; the arguments are
     * positional.
     */
    private var polygonStyle = BarcodePolygonStyle(
        true,
        true,
        0f,
        2f,
        Color.WHITE,
        Color.BLACK,
        Color.WHITE,
        Color.BLACK,
        true
    )

    var barcodeItemViewFactory: BarcodeItemViewFactory? = MultiModeAdapter(24)

    var barcodeItemViewBinder: BarcodeItemViewBinder? = BarcodeItemViewBinderImpl(23)

    var barcodeItemViewPositionHandler: BarcodeItemViewPositionHandler? = CaptureCallback(24)

    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate?
        get() = null
        set(value) {}

    var barcodeAcceptanceDelegate: BarcodeAcceptanceDelegate?
        get() = null
        set(value) {}

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        processAttributes(attrs)
        // FrameLayout skips onDraw unless this is turned off.
        setWillNotDraw(false)
    }

    override fun getFrameHandler(): ConditionalFrameHandler = frameHandler

    override fun getBarcodesResultHandler(): SensorListenerCompat = barcodesResultHandler

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (polygons.isNotEmpty()) {
            throw NullPointerException()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps the helper's layout equal to the full view area from the top-left corner.
        polygonViewHelper.setLayout(0, 0, w, h)
    }

    private fun processAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // The indexes below are positions in AttributeIds.SMALL_ATTRS and do not line up with
            // those in the larger array.
            val attributes = context.obtainStyledAttributes(
                attrs, AttributeIds.SMALL_ATTRS
            )
            try {
                // The stroke color defaults to transparent here, so without this attribute
                // drawPolygon is false.
                val pathStrokeColor = attributes.getColor(
                    3,
                    Color.TRANSPARENT
                )
                val drawPolygon = pathStrokeColor != Color.TRANSPARENT
                val pathStrokeWidth =
                    attributes.getDimension(
                        5,
                        resources.getDimension(R.dimen.ui_barcode_polygon_stroke_width_default)
                    )
                val fillColorNormal = attributes.getColor(
                    6,
                    Color.WHITE
                )
                // Index 7 holds the success color here, while index 4 holds the highlighted fill.
                val polygonColorSuccess = attributes.getColor(
                    7,
                    Color.GREEN
                )
                val highlightStrokeWidth =
                    attributes.getDimension(
                        8,
                        resources.getDimension(R.dimen.ui_barcode_polygon_stroke_width_focused_default)
                    )

                val fillHighlightedColor = attributes.getColor(
                    4,
                    Color.TRANSPARENT
                )
                // Highlighting is on only when a highlighted fill color other than transparent is
                // given.
                val drawHighlighted = fillHighlightedColor != Color.TRANSPARENT
                val drawCode = attributes.getBoolean(0, false)

                polygonStyle = BarcodePolygonStyle(
                    drawPolygon,
                    drawHighlighted,
                    pathStrokeWidth,
                    highlightStrokeWidth,
                    fillColorNormal,
                    polygonColorSuccess,
                    pathStrokeColor,
                    fillHighlightedColor,
                    drawCode,
                )
            } finally {
                // Recycling in finally returns the TypedArray even when a read throws.
                attributes.recycle()
            }
        }
    }
}
