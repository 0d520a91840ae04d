package app.polygon

import android.graphics.PointF
import android.graphics.RectF

/**
 * Lets a polygon through when it overlaps the one checked before it (their bounding boxes
 * intersect), so the page has stayed where it was; each polygon checked becomes [lastPolygon].
 * With no earlier polygon, or an empty one, nothing passes.
 */
class IntersectPolygonFilter {
    var lastPolygon: List<PointF>? = null

    fun check(polygon: List<PointF>): Boolean {
        val last = lastPolygon
        lastPolygon = polygon
        return last != null && last.isNotEmpty() && polygon.isNotEmpty() && RectF.intersects(bounds(last), bounds(polygon))
    }

    private fun bounds(polygon: List<PointF>) =
        RectF(polygon.minOf { it.x }, polygon.minOf { it.y }, polygon.maxOf { it.x }, polygon.maxOf { it.y })
}
