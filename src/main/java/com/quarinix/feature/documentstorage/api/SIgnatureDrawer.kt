/*
 * Renders a hand-drawn signature in two steps: toBitmap rasterises a SignaturePath's points into a
 * transparent bitmap of the path's own size, and drawSignature places that bitmap on a page canvas
 * from a layout given as fractions of the canvas. Both paint with a 2px normal blur, which softens
 * the edges.
 */
package com.quarinix.feature.documentstorage.api

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import androidx.core.graphics.createBitmap
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.domain.document.objects.color
import editor.model.PageObjectLayout
import editor.model.SignatureColor

internal fun Canvas.drawSignature(
    signature: Bitmap,
    layout: PageObjectLayout
) {
    // Top-left offset that centres the bitmap on the normalised position: x 0.5 on an 800px canvas
    // with a 400px-wide bitmap gives 400 - 200 = 200.
    val tx = layout.position.x * width - signature.width / 2
    val ty = layout.position.y * height - signature.height / 2

    // Scale and rotate around the signature's center on the canvas
    val m = Matrix().apply {
        preTranslate(tx, ty)
        val kx = width * layout.position.x
        val ky = height * layout.position.y
        // Makes the drawn width equal the layout width as a fraction of the canvas: 0.25 / 400 *
        // 800 = 0.5, so the bitmap is drawn 200px wide.
        val ks = layout.size.width / signature.width * width
        postScale(ks, ks, kx, ky)
        postRotate(layout.angle, kx, ky)
    }
    val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
        maskFilter = BlurMaskFilter(2f, BlurMaskFilter.Blur.NORMAL)
    }
    drawBitmap(signature, m, paint)
}

internal fun SignaturePath.toBitmap(
    signatureColor: SignatureColor,
    strokeScale: Float = 1f,
): Bitmap {
    val bitmap = createBitmap(width.toInt(), height.toInt())
    val canvas = Canvas(bitmap)
    val paint = Paint().apply {
        color = signatureColor.color
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        maskFilter = BlurMaskFilter(2f, BlurMaskFilter.Blur.NORMAL);
    }
    // Each point is a separate round dot whose diameter is its size times strokeScale; nothing
    // joins consecutive points.
    points.forEach { point ->
        paint.strokeWidth = point.size * strokeScale
        canvas.drawPoint(point.x, point.y, paint)
    }
    return bitmap
}
