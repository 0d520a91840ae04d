package app.support

import android.graphics.PointF
import app.analytics.EventLogger
import app.daldelix.PageEditor
import app.tracing.Tracer.trace as timing
import io.gallero.sdk.core.ImageRotation

fun cropToPolygon(image: PageEditor, polygon: List<PointF>) {
    timing()
    try {
        // An empty polygon is reported through the same path as any failure from rotateImage;
        // nothing is thrown to the caller.
        check(polygon.isNotEmpty()) { "Polygon must not be empty" }
        image.rotateImage(polygon = polygon)
    } catch (e: Throwable) {
        EventLogger.onError(IllegalStateException("Illegal crop polygon $polygon", e))
    }
}

/**
 * Applies a rotation given in quarter turns to the image; other values are reported as errors.
 */
fun rotateImage(image: PageEditor, rotations: Int) {
    // The Kotlin remainder keeps the sign of the dividend. For example, 5 gives 1 (CLOCKWISE_90),
    // but -1 stays -1 and reaches the else branch.
    val rotation = when (rotations % 4) {
        0 -> ImageRotation.NONE
        1 -> ImageRotation.CLOCKWISE_90
        2 -> ImageRotation.CLOCKWISE_180
        3 -> ImageRotation.COUNTERCLOCKWISE_90
        else -> return EventLogger.onError(IllegalStateException("Illegal rotation $rotations"))
    }
    image.rotateImage(newImageRotation = rotation)
}
