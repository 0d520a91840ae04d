/*
 * Builds and transforms quadrilaterals whose coordinates are normalised to 0..1 within a frame.
 * The two full-frame polygons list the corners of the unit square in opposite orders.
 * rotatePolygon turns points about the frame centre and re-indexes them. The aspect ratio is
 * estimated from two polygon edges scaled to pixels.
 */
package io.gallero.sdk.util

import android.graphics.PointF
import java.util.Collections
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class PolygonHelper {

    companion object {

        @JvmStatic
        fun getFullPolygon(): ArrayList<PointF> {
            return arrayListOf(
                PointF(0f, 0f),
                PointF(0f, 1f),
                PointF(1f, 1f),
                PointF(1f, 0f)
            )
        }

        @JvmStatic
        fun getFullPolygonСCW(): ArrayList<PointF> {
            return arrayListOf(
                PointF(0f, 0f),
                PointF(1f, 0f),
                PointF(1f, 1f),
                PointF(0f, 1f)
            )
        }

        /**
         * Calculates document aspect ratio by the given normalised polygon
         */
        @JvmStatic
        fun approximatePolygonAspectRatio(polygon: List<PointF>, frameWidth: Int, frameHeight: Int, frameOrientation: Int): Float {

            // Width comes from edge 0 to 1 and height from edge 1 to 2. For example, (0.1,0.2),
            // (0.9,0.2), (0.9,0.7) in a 1000x500 frame gives 800/250 = 3.2, or 0.3125 at
            // orientation 90 or 270.
            val width = (polygon[1].x - polygon[0].x) * frameWidth
            val height = (polygon[2].y - polygon[1].y) * frameHeight

            return if (frameOrientation % 180 == 0) width / height else height / width
        }

        @JvmStatic
        fun rotatePolygon(
            polygon: List<PointF>, rotation: Float = 0f
        ): List<PointF> {
            val newPolygon: MutableList<PointF> = ArrayList()

            // A full-frame polygon is returned as given, with no rotation or reordering.
            if (polygon.isDefault()) {
                return polygon
            }

            val theta = (rotation * PI / 180).toFloat()
            // Rotates each point about (0.5, 0.5); at 90 degrees, (0,0) maps to about (1,0).
            for (point in polygon) {
                val pX =
                    cos(theta.toDouble()).toFloat() * (point.x - 0.5f) + 0.5f + sin(theta.toDouble()).toFloat() * (0.5f - point.y)
                val pY =
                    cos(theta.toDouble()).toFloat() * (point.y - 0.5f) + 0.5f + sin(theta.toDouble()).toFloat() * (point.x - 0.5f)
                newPolygon.add(PointF(pX, pY))
            }

            // Shifts the list by rotation/90 places so that indices follow the turned corners. At
            // 90 the last point becomes first, and fractional quarters are truncated.
            Collections.rotate(newPolygon, (rotation / 90).toInt())

            return newPolygon
        }

    }

}
