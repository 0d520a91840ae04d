/*
 * Renders bitmaps onto blank white pages whose pixel size comes from a PageFormat's inch
 * dimensions and a DPI. getFormatSize converts inches to pixels and swaps width and height for
 * landscape. createEmptyPageBitmap fills a page of that size with white. scaleToFitPageFormat
 * draws the source onto such a page through Canvas.fitToPage, which sizes the content from the
 * layout and centres it on a position. scaleToFitA3Format passes only the portrait A3 height on to
 * scale.
 */
@file:JvmName("FormatDrawerKt")

package com.quarinix.feature.documentstorage.api

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.core.graphics.applyCanvas
import androidx.core.graphics.createBitmap
import app.bitmap.scale
import app.support.pack
import app.util2.fit
import app.util2.place
import com.quarinix.domain.document.page.PageFormat
import editor.model.LayoutPosition
import editor.model.PageObjectLayout

private fun createEmptyPageBitmap(
    pageFormat: PageFormat,
    dpi: Float,
    isPortrait: Boolean
): Bitmap {
    val pageSize = getFormatSize(pageFormat, dpi, isPortrait)
    // A new bitmap starts fully transparent, so the white fill is what gives the page its
    // background.
    val bitmap = createBitmap(pageSize.first, pageSize.second).applyCanvas {
        drawColor(Color.WHITE)
    }
    return bitmap
}

// Page size in pixels; the page format dimensions are given in inches.
private fun getFormatSize(pageFormat: PageFormat, dpi: Float, isVertical: Boolean): Pair<Int, Int> {
    // Both densities take the same dpi, so width and height convert at one scale.
    val metrics = DisplayMetrics().apply {
        xdpi = dpi
        ydpi = dpi
    }

    val width: Float
    val height: Float

    if (isVertical) {
        width = pageFormat.width
        height = pageFormat.height
    } else {
        width = pageFormat.height
        height = pageFormat.width
    }

    // Inches are multiplied by the dpi and then truncated by toInt. For example, 8.5 inches at 300
    // dpi gives 2550 px, and 8.27 inches at 150 dpi gives 1240.5, which truncates to 1240.
    val widthPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_IN,
        width,
        metrics
    ).toInt()

    val heightPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_IN,
        height,
        metrics
    ).toInt()

    return widthPx to heightPx
}

fun Bitmap.scaleToFitA3Format(dpi: Float): Bitmap {
    val (_, height) = getFormatSize(PageFormat.A3, dpi, isVertical = true)
    return scale(height)
}

/**
 * The default treats a square bitmap as portrait, because the test is width <= height.
 */
fun Bitmap.scaleToFitPageFormat(
    pageFormat: PageFormat,
    pageLayout: PageObjectLayout?,
    dpi: Float,
    isVertical: Boolean = this.width <= this.height
): Bitmap {
    // For the Original format the receiver itself comes back; no page is created and nothing is
    // redrawn.
    if (pageFormat == PageFormat.Original) {
        return this
    }
    return createEmptyPageBitmap(
        pageFormat = pageFormat,
        dpi = dpi,
        isPortrait = isVertical
    ).applyCanvas {
        fitToPage(this@scaleToFitPageFormat, pageLayout)
    }
}

// Draws the content scaled to the layout's size and centered on the layout's position (page center by default).
fun Canvas.fitToPage(content: Bitmap, layout: PageObjectLayout?) {
    val pagePosition = layout?.position ?: LayoutPosition.CENTER
    val toPosition = pagePosition.place(pack(width, height))

    // The content's aspect ratio is passed as a float. A 1200x800 bitmap gives 1.5.
    val pageSize = layout?.size.fit(pack(width, height), content.width / content.height.toFloat())
    // The scale is applied before the translation, so the offset is in page pixels. For example, a
    // 1000x500 result placed at (1240, 1754) puts its top-left at (740, 1504), which centres it on
    // that point.
    val matrix = Matrix().apply {
        preScale(
            pageSize.width / content.width,
            pageSize.height / content.height
        )
        postTranslate(
            toPosition.x - pageSize.width / 2,
            toPosition.y - pageSize.height / 2
        )
    }
    drawBitmap(content, matrix, null)
}
