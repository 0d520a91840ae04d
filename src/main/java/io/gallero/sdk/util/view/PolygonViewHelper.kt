package io.gallero.sdk.util.view

import android.graphics.PointF

/**
 * Places polygons given in unit coordinates (0 to 1 across the frame) on a view area, turned by
 * the frame's rotation.
 */
open class PolygonViewHelper {
    var left = 0
        protected set
    var top = 0
        protected set
    var width = 0
        protected set
    var height = 0
        protected set

    /** The frame's rotation in degrees (0, 90, 180 or 270) clockwise to the view. */
    var rotation = 0f

    fun setLayout(left: Int, top: Int, width: Int, height: Int) {
        this.left = left
        this.top = top
        this.width = width
        this.height = height
    }

    /** The view point of the unit point (x, y): turned by [rotation] about the centre, then scaled. */
    fun toView(x: Float, y: Float): PointF {
        val (u, v) = when (((rotation.toInt() % 360) + 360) % 360) {
            90 -> 1f - y to x
            180 -> 1f - x to 1f - y
            270 -> y to 1f - x
            else -> x to y
        }
        return PointF(left + u * width, top + v * height)
    }
}
