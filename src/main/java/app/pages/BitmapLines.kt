/*
 * Carries one detection result: a crop polygon, optional detected line sets and the source bitmap.
 */
package app.pages

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.Line2D

internal data class BitmapLines(
    val polygon: List<PointF>,
    val vertical: List<Line2D>?,
    val horizontal: List<Line2D>?,
    val bitmap: Bitmap,
)
