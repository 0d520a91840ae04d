/*
 * Draws an outline for each detected barcode over the camera preview, puts a button label below
 * each outline, and reports taps on an outline. showBarcodes matches incoming items to existing
 * elements by format and text. It turns their corner points into frame-relative fractions using
 * the last frame size, orientation and finder rect, then rebinds the label buttons from a reusable
 * pool. While the view is attached, a ValueAnimator calls updatePaths on every animation frame;
 * updatePaths maps those fractions to view coordinates through viewHelper, places each label and
 * invalidates. onDraw then fills and strokes the paths with paints that applyStyle set once for
 * each new element.
 */
package io.gallero.sdk.barcode.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import barcode.confirmation.ConfirmationClickListener
import app.camera4.ConditionalFrameHandler
import com.quarinix.scanner.R
import valsano.FrameOverlayUpdater as PolygonOverlayUpdater
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.PolygonViewHelper
import app.barcode.ui.BarcodeElement
import app.barcode.ui.BarcodeHighlightDelegate
import app.barcode.ui.BarcodePolygonHighlightStyle
import app.barcode.ui.BarcodeResultListener
import app.barcode.ui.BarcodeTextViewStyle
import app.barcode.ui.OverlayTextFormat
import app.barcode.ui.PolygonStyleTransformer
import barcode.BarcodeItem2
import overlay.PolygonValueClickListener
import polygon.PolygonOverlay
import app.barcode2.AttributeIds
import app.barcode2.SensorListenerBase

/**
 * Overlay that redraws barcode polygons on every animation frame and reports taps on a polygon to
 * polygonValueClickListener.
 *
 * Each polygon has a label button with its barcode's text; a tap on the label, too, reports it.
 *
 * WAITS: the label view factory, binder and position handler, and the job that fades out removed
 * labels: their classes are R8-merged lambdas that no file holds. Labels are built and placed here
 * as the default factory does.
 */
class BarcodePolygonsView : FrameLayout, PolygonOverlay {

    private val frameHandler = PolygonOverlayUpdater(this, 2)
    private val barcodesResultHandler = BarcodeResultListener(this, 0)

    /** The polygons shown, one per barcode seen within the last 700 ms. */
    internal var polygons = listOf<BarcodeElement>()

    /** Each barcode seen lately, with the time its polygon expires. */
    internal val barcodeExpiry = LinkedHashMap<BarcodeItem2, Long>()

    /**
     * Default outline style, replaced by processAttributes when XML attributes are present; the
     * arguments are positional, and processAttributes passes them in this same order.
     */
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
    /**
     * Default label style; when attributes are present, processAttributes replaces it, always with
     * MULTI_LINE text.
     */
    private var colorStyle = BarcodeTextViewStyle(
        Color.WHITE,
        Color.BLACK,
        Color.BLACK,
        Color.WHITE,
        OverlayTextFormat.MULTI_LINE
    )
    /**
     * updatePaths uses this to turn each element's points into view coordinates; its rotation is
     * set in showBarcodes and its layout in onSizeChanged.
     */
    internal val viewHelper = PolygonViewHelper()

    /** Label buttons, reused by polygon index. */
    private val labels = mutableListOf<Button>()

    /**
     * Reads and writes the frame handler's enabled flag directly; this view keeps no copy of it.
     */
    var processingEnabled: Boolean
        get() = frameHandler.enabled
        set(value) { frameHandler.enabled = value }

    /** The size and orientation of the last camera frame, and its finder rect. */
    internal var frameWidth = 0
    /**
     * Must be set before showBarcodes runs; a zero frameWidth or frameHeight there makes the float
     * divisions produce non-finite points.
     */
    internal var frameHeight = 0
    internal var frameOrientation = 0
    internal var finderRect = Rect()

    var polygonValueClickListener: PolygonValueClickListener? = null

    /** Decides which barcodes are drawn highlighted; without one none is. */
    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null

    /** Styles each new barcode's outline and label; without one the overlay's own styles apply. */
    var barcodeAppearanceDelegate: PolygonStyleTransformer? = null

    override fun getFrameHandler(): ConditionalFrameHandler = frameHandler

    override fun getBarcodesResultHandler(): SensorListenerBase = barcodesResultHandler

    /**
     * Null until the first attach; each attach builds and starts a new one.
     */
    private var animator: ValueAnimator? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // One cycle lasts a second and repeats forever; the animated value itself is unused,
        // because every animation frame fires the update listener and runs updatePaths at the
        // display's pace.
        val fps = display.refreshRate
        animator = ValueAnimator.ofInt(fps.toInt()).apply {
            duration = 1000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { updatePaths() }
        }
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LoggerProvider.getLogger().d(TAG, " onDetachedFromWindow")
        // Stops the per-frame updates. A new animator is built on the next attach.
        animator?.cancel()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // Attributes are read before any barcode arrives, so every element created later starts
        // from the XML styles.
        processAttributes(attrs)
        // FrameLayout skips onDraw by default; without this the outlines would never be drawn.
        setWillNotDraw(false)
    }

    /**
     * Shows a polygon for each barcode. A barcode already shown (same format and text) keeps its
     * element; its corner points are taken from the new item, relative to the frame.
     */
    internal fun showBarcodes(barcodeItems: List<BarcodeItem2>?) {
        viewHelper.rotation = frameOrientation.toFloat()
        // Null input yields an empty list, which below removes every label and clears polygons.
        val newPolygons = barcodeItems?.map { barcodeItem ->
            val element = polygons.find {
                // A match keeps the old element with its styles, paints and path, so a barcode
                // seen again is not restyled by the delegate.
                it.barcodeItem.format == barcodeItem.format && it.barcodeItem.text == barcodeItem.text
            } ?: BarcodeElement(
                barcodeItem,
                barcodeAppearanceDelegate?.withHighlightedStyle(polygonStyle, barcodeItem) ?: polygonStyle,
                barcodeAppearanceDelegate?.withStyle(colorStyle, barcodeItem) ?: colorStyle
            ).also { applyStyle(it) }
            element.apply {
                // Each result point gets the finder rect's origin added and is then divided by the
                // frame size.
                points = barcodeItem.resultPoints.map {
                    val matrix = Matrix()
                    // At 180 the rect is flipped about the centre of the frame.
                    if (frameOrientation == 180) {
                        matrix.setScale(-1f, -1f, frameWidth / 2f, frameHeight / 2f)
                    }
                    val mapped = RectF()
                    matrix.mapRect(mapped, RectF(finderRect))
                    // Example: frame 1000x800, finderRect (0,0,400,300), orientation 180: the flip
                    // maps the rect to (600,500,1000,800), so the offsets are 600 and 500, and a
                    // point (50,40) becomes (0.65, 0.675). At 90 or 270 the rect's top is added to
                    // x and its left to y.
                    val offsetX = if (frameOrientation == 0 || frameOrientation == 180) mapped.left else mapped.top
                    val offsetY = if (frameOrientation == 0 || frameOrientation == 180) mapped.top else mapped.left
                    PointF((it.x + offsetX) / frameWidth, (it.y + offsetY) / frameHeight)
                }
            }
        } ?: emptyList()
        LoggerProvider.getLogger().d(TAG, "removeAllViews")
        // All label views are detached first; the Button objects stay in labels, so the button at
        // index i goes to polygon i of the new list.
        removeViewsInLayout(0, childCount)
        newPolygons.forEachIndexed { index, element -> bindLabel(element, index) }
        // polygons is swapped only after the labels are bound, and updatePaths then places the
        // labels at once instead of on the next animation frame.
        polygons = newPolygons
        updatePaths()
    }

    /** Attaches the label at this index (made when the pool has none yet) and styles it. */
    private fun bindLabel(element: BarcodeElement, index: Int) {
        // The also call applies to the new Button, not to the elvis result, so only newly made
        // buttons join the pool; indexes arrive in order from zero, so the pool grows at its end.
        val label = labels.getOrNull(index) ?: Button(context).apply {
            maxWidth = resources.getDimension(2131165266).toInt()
            ellipsize = TextUtils.TruncateAt.END
            val icon = AppCompatResources.getDrawable(context, 2131231304)
            // The icon is tinted once, with the overlay's label color, when the button is made; a
            // reused button keeps that tint.
            icon?.setTint(colorStyle.textColor)
            setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            setOnClickListener(ConfirmationClickListener(this@BarcodePolygonsView, 2, this))
        }.also { labels.add(it) }
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The element keeps its label so updatePaths can move it under the outline.
        element.view = label
        val item = element.barcodeItem
        // Highlighting is decided again on every bind, so a new answer from the delegate shows on
        // the next showBarcodes.
        element.highlighted = barcodeHighlightDelegate?.shouldHighlight(item) ?: false
        val style = element.textStyle
        // HIDDEN gives a gone view with empty text. SINGLE_LINE shows the item text on one line.
        // MULTI_LINE shows the format name with spaces for underscores above the text.
        label.visibility = if (style.textFormat == OverlayTextFormat.HIDDEN) View.GONE else View.VISIBLE
        // HIDDEN and MULTI_LINE both allow two lines.
        label.maxLines = if (style.textFormat == OverlayTextFormat.SINGLE_LINE) 1 else 2
        label.text = when (style.textFormat) {
            OverlayTextFormat.HIDDEN -> ""
            OverlayTextFormat.SINGLE_LINE -> item.displayText()
            OverlayTextFormat.MULTI_LINE -> "${item.format.name.replace("_", " ")}\n${item.displayText()}"
        }
        // Text and container colors switch to the highlighted pair when the delegate marks the
        // item.
        label.setTextColor(if (element.highlighted) style.textHighlightedColor else style.textColor)
        label.backgroundTintList = ColorStateList.valueOf(
            if (element.highlighted) style.textContainerHighlightedColor else style.textContainerColor
        )
    }

    /** Builds each polygon's path in view coordinates; runs on every animation frame. */
    private fun updatePaths() {
        // When the view is not VISIBLE, paths and label positions keep their last values and
        // nothing is invalidated.
        if (visibility != View.VISIBLE) {
            return
        }
        for (polygon in polygons) {
            val path = polygon.polygonPath
            // rewind clears the path but keeps its storage, which suits a call that runs every
            // frame.
            path.rewind()
            val corners = polygon.points.map { viewHelper.toView(it.x, it.y) }
            // An element without points is left with an empty path, is not marked dirty here, and
            // its label is not moved.
            if (corners.isEmpty()) {
                continue
            }
            path.moveTo(corners[0].x, corners[0].y)
            for (corner in corners.drop(1)) {
                path.lineTo(corner.x, corner.y)
            }
            path.close()
            // onDraw draws only elements with this flag set.
            polygon.dirty = true
            // The label sits centred below the polygon.
            polygon.view?.let { label ->
                val bounds = RectF()
                path.computeBounds(bounds, true)
                // Example: bounds from (100,200) to (300,260) and an 80 px wide label give x = 160
                // and y = 260.
                label.x = bounds.centerX() - label.width / 2f
                label.y = bounds.bottom
            }
        }
        // Runs even when polygons is empty, so removed outlines disappear from the screen.
        invalidate()
    }

    private fun applyStyle(element: BarcodeElement) {
        val style = element.polygonStyle
        // A radius of 0 leaves the corners sharp; a positive radius rounds the corners of all four
        // paints.
        val corners = if (style.cornerRadius > 0f) CornerPathEffect(style.cornerRadius) else null
        // Every paint gets the style's one strokeWidth; paints in FILL style ignore it.
        fun Paint.set(paintStyle: Paint.Style, paintColor: Int, highlighted: Boolean) {
            isAntiAlias = true
            this.style = paintStyle
            color = paintColor
            strokeWidth = style.strokeWidth
            pathEffect = corners
            applyShadowLayer(this@BarcodePolygonsView, style.shouldDrawShadows, this, highlighted)
        }
        // textPaint and strokePaint serve as the highlighted fill and stroke; they pass
        // highlighted as true, so they never get a shadow.
        element.fillPaint.set(Paint.Style.FILL, style.fillColor, false)
        element.backgroundPaint.set(Paint.Style.STROKE, style.strokeColor, false)
        element.textPaint.set(Paint.Style.FILL, style.fillHighlightedColor, true)
        element.strokePaint.set(Paint.Style.STROKE, style.strokeHighlightedColor, true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (polygon in polygons) {
            val polygonPath = polygon.polygonPath
            val polygonStyle = polygon.polygonStyle
            // An element is skipped until updatePaths has built its path, and always when its
            // style turns outlines off.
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
        // viewHelper maps into the whole view area, starting at its top-left corner.
        viewHelper.setLayout(0, 0, w, h)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN is handled. Hit testing uses each path's bounding box, so a tap inside
        // the box but outside a slanted outline still counts, and the first element in list order
        // wins.
        return if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            val eventX = event.x
            val eventY = event.y
            val touchedPolygon = polygons.find {
                val boundsRect = RectF()
                it.polygonPath.computeBounds(boundsRect, true)
                boundsRect.contains(eventX, eventY)
            }
            // Returning false on a miss lets the touch reach views below; true on a hit consumes
            // the gesture.
            if (touchedPolygon != null) {
                polygonValueClickListener?.onBarcodeScanned(touchedPolygon.barcodeItem)
                true
            } else false
        } else {
            super.onTouchEvent(event)
        }
    }
    private fun processAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // The indexes read below are positions in AttributeIds.LARGE_ATTRS, not resource ids.
            val attributes = context.obtainStyledAttributes(
                attrs, AttributeIds.LARGE_ATTRS
            )
            try {
                // normal polygon styles
                val pathStrokeColor = attributes.getColor(
                    3,
                    Color.WHITE
                )
                // A transparent stroke color turns outline drawing off; in the same way, a
                // transparent normal fill turns the fill off.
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
                // The label format is fixed to MULTI_LINE whatever the attributes say.
                colorStyle = BarcodeTextViewStyle(
                    textColor,
                    textStrokeColor,
                    textBackgroundColor,
                    textFrameColor,
                    OverlayTextFormat.MULTI_LINE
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

                val drawCode = attributes.getBoolean(0, false)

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
                // Recycling in finally returns the TypedArray even when a read throws.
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
            // A shadow is applied only to paints that are not highlighted, only when the style
            // asks for shadows, and only from API 26.
            val blurEnabled = !useHighlight && applyShadow &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            if (blurEnabled) {
                paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
                // Hardware rendering draws path shadows only from API 28.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    // This switches the whole view, every outline included, to software rendering;
                    // nothing here switches it back.
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
            } else {
                // Clearing keeps a paint that is styled without shadows from carrying one.
                paint.clearShadowLayer()
            }
        }
    }
}
