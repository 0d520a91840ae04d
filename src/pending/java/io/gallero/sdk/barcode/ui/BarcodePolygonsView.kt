package io.gallero.sdk.barcode.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.bridge.Adapter
import app.camera4.ConditionalFrameHandler
import concurrency.CoroutineTask
import defaults.DefaultBarcodeItemPositionHandler
import defaults.DefaultBarcodeItemViewBinder
import defaults.DefaultPolygonStyleTransformer
import frames.PolygonOverlayUpdater
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.PolygonViewHelper
import app.barcode.ui.BarcodeElement
import app.barcode.ui.BarcodeHighlightDelegate
import overlay.BarcodeItemPositionHandler
import app.barcode.ui.BarcodePolygonHighlightStyle
import app.barcode.ui.BarcodeResultListener
import app.barcode.ui.BarcodeTextViewStyle
import app.barcode.ui.OverlayTextFormat
import overlay.PolygonItemViewBinder
import overlay.PolygonItemViewFactory
import app.barcode.ui.PolygonStyleTransformer
import overlay.PolygonValueClickListener
import polygon.PolygonOverlay
import app.barcode2.AttributeIds
import app.barcode2.SensorListenerBase
import sorting.SortComparator
import app.tasks.AnimationUpdateListener

/**
 * Overlay that redraws barcode polygons on every animation frame and reports taps on a polygon to
 * polygonValueClickListener.
 */
class BarcodePolygonsView : FrameLayout, PolygonOverlay {

    private val frameHandler = PolygonOverlayUpdater(this, 2)
    private val barcodesResultHandler = BarcodeResultListener(this, 0)

    /**
     * These jobs are cancelled in onDetachedFromWindow, so any that are still running do not
     * outlive the view.
     */
    var cancelJob: CoroutineTask? = null
    var appearanceJob: CoroutineTask? = null
    var styleJob: CoroutineTask? = null
    private var polygons = listOf<BarcodeElement>()
    private val obsoletePolygons = mutableListOf<BarcodeElement>()
    /**
     * Iteration follows the supplied comparator, not insertion order.
     */
    private val barcodeIdHashMap = sortedMapOf<Int, BarcodeElement>(SortComparator(15))
    private var polygonStyle = BarcodePolygonHighlightStyle(
        true,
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
    private var colorStyle = BarcodeTextViewStyle(
        Color.WHITE,
        Color.BLACK,
        Color.BLACK,
        Color.WHITE,
        OverlayTextFormat.CODE_AND_TYPE
    )
    private val viewHelper = PolygonViewHelper()

    /**
     * Has no state of its own; reads and writes go straight to frameHandler.
     */
    var processingEnabled: Boolean
        get() = frameHandler.processingEnabled
        set(value) { frameHandler.processingEnabled = value }

    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null

    private var layoutWidth = 0

    private var boundsRect = Rect()

    private var layoutHeight = 0

    private var layoutFlags = 0

    var polygonValueClickListener: PolygonValueClickListener? = null

    override fun getFrameHandler(): ConditionalFrameHandler = frameHandler

    override fun getBarcodesResultHandler(): SensorListenerBase = barcodesResultHandler

    private var animator: ValueAnimator? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Read after super.onAttachedToWindow, once the view has a display; the rate becomes the
        // animator's integer value.
        val fps = display.refreshRate
        animator = ValueAnimator.ofInt(fps.toInt()).apply {
            // One-second cycle restarted forever. The update listener fires on every frame until
            // the animator is cancelled on detach.
            duration = 1000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(AnimationUpdateListener(this@BarcodePolygonsView, 5))
        }
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LoggerProvider.getLogger().d(TAG, " onDetachedFromWindow")
        // Stops the per-frame updates and pending jobs. A new animator is built on the next
        // attach.
        animator?.cancel()
        cancelJob?.cancel(null)
        appearanceJob?.cancel(null)
        styleJob?.cancel(null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        processAttributes(attrs)
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (polygon in polygons) {
            val polygonPath = polygon.polygonPath
            val polygonStyle = polygon.polygonStyle
            // Only elements flagged dirty are painted. An element with drawPolygon off is skipped
            // entirely.
            if (polygonStyle.drawPolygon && polygon.dirty) {
                if (polygon.highlighted) {
                    // The fill is drawn before the stroke so the outline stays on top.
                    if (polygonStyle.useFillHighlighted) {
                        // fill highlighted
                        canvas.drawPath(polygonPath, polygon.textPaint)
                    }
                    canvas.drawPath(polygonPath, polygon.strokePaint)
                } else {
                    if (polygonStyle.useFill) {
                        canvas.drawPath(polygonPath, polygon.fillPaint)
                    }
                    canvas.drawPath(polygonPath, polygon.backgroundPaint)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHelper.setLayout(0, 0, w, h)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN is handled here. Returning false on a miss means the rest of that
        // gesture is not delivered to this view.
        return if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            val eventX = event.x
            val eventY = event.y
            // Hit testing uses each path's bounding box, not its outline. A tap inside the box but
            // outside a slanted polygon still counts, and when boxes overlap the first element in
            // list order wins.
            val touchedPolygon = polygons.find {
                val boundsRect = RectF()
                it.polygonPath.computeBounds(boundsRect, true)
                boundsRect.contains(eventX, eventY)
            }
            if (touchedPolygon != null) {
                polygonValueClickListener?.onBarcodeScanned(touchedPolygon.barcodeItem)
                true
            } else false
        } else {
            super.onTouchEvent(event)
        }
    }

    var barcodeItemViewFactory: PolygonItemViewFactory? = Adapter(this, 1)

    var barcodeItemViewBinder: PolygonItemViewBinder? = DefaultBarcodeItemViewBinder(24)

    var barcodeItemPositionHandler: BarcodeItemPositionHandler? = DefaultBarcodeItemPositionHandler(24)

    var barcodeAppearanceDelegate: PolygonStyleTransformer = DefaultPolygonStyleTransformer(24)

    private fun processAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(
                attrs, AttributeIds.LARGE_ATTRS
            )
            try {
                // normal polygon styles
                val pathStrokeColor = attributes.getColor(
                    3,
                    Color.WHITE
                )
                // The default is white, so outlines are drawn unless attribute 3 is set to
                // transparent explicitly.
                val drawPolygon = pathStrokeColor != Color.TRANSPARENT
                val pathStrokeWidth =
                    attributes.getDimension(
                        5,
                        resources.getDimension(R.dimen.ui_barcode_polygon_stroke_width_default)
                    )
                val fillColorNormal = attributes.getColor(
                    4,
                    Color.BLACK
                )
                // The default is black, so the fill is on unless attribute 4 is transparent.
                val useFill = fillColorNormal != Color.TRANSPARENT

                // polygon values styles
                val textColor = attributes.getColor(
                    9,
                    Color.WHITE
                )
                val textStrokeColor = attributes.getColor(
                    12,
                    Color.BLACK
                )
                val textBackgroundColor = attributes.getColor(
                    10,
                    Color.BLACK
                )
                val textFrameColor = attributes.getColor(
                    11,
                    Color.WHITE
                )
                colorStyle = BarcodeTextViewStyle(
                    textColor,
                    textStrokeColor,
                    textBackgroundColor,
                    textFrameColor,
                    OverlayTextFormat.CODE_AND_TYPE
                )

                // polygon highlighting styles
                val pathStrokeHighlightColor = attributes.getColor(
                    7,
                    Color.BLACK
                )
                val highlightStrokeWidth =
                    attributes.getDimension(
                        8,
                        resources.getDimension(R.dimen.ui_barcode_polygon_stroke_width_focused_default)
                    )

                val fillHighlightedColor = attributes.getColor(
                    6,
                    Color.WHITE
                )

                // Showing the code is off unless attribute 0 is set to true.
                val drawCode = attributes.getBoolean(0, false)

                // The first flag is fixed to true; only the other values come from attributes.
                polygonStyle = BarcodePolygonHighlightStyle(
                    true,
                    drawPolygon,
                    useFill,
                    pathStrokeWidth,
                    highlightStrokeWidth,
                    fillHighlightedColor,
                    pathStrokeHighlightColor,
                    pathStrokeColor,
                    fillColorNormal,
                    drawCode
                )
            } finally {
                attributes.recycle()
            }
        }
    }

    companion object {
        private const val TAG = "BarcodePolygonsView"

        private fun applyShadowLayer(
            view: BarcodePolygonsView,
            applyShadow: Boolean,
            paint: Paint,
            useHighlight: Boolean
        ) {
            // The shadow applies only to non-highlighted paints, only when requested, and only on
            // API 26 and later; every other case clears any earlier shadow.
            val blurEnabled = !useHighlight && applyShadow &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            if (blurEnabled) {
                // A zero offset with a 35-pixel radius gives an even dark glow around the path.
                paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
            } else {
                paint.clearShadowLayer()
            }
        }
    }
}
