/*
 * Compares, flattens and rebuilds lists of PointF that describe normalised polygons. isDefault
 * tests for the full-frame square in either corner order using exact float equality, while
 * isSimilarWithThreshold allows each point to drift slightly.
 */
package io.gallero.sdk.util

import android.graphics.PointF
import kotlin.math.sqrt

/**
 * Points are paired by index, so the same shape listed from another starting corner does not
 * match; two empty lists do match.
 */
fun List<PointF>.isSimilarWithThreshold(polygon: List<PointF>, epsilon: Float = 0.005f): Boolean {
    if (this.size != polygon.size) {
        return false
    }

    return this.zip(polygon).all { (pointA, pointB) ->
        val distance = sqrt(
            (pointA.x - pointB.x) * (pointA.x - pointB.x) +
                    (pointA.y - pointB.y) * (pointA.y - pointB.y)
        )
        // Each pair must lie within epsilon in straight-line distance, 0.005 by default.
        distance <= epsilon
    }
}

private fun arePointsEqual(p1: PointF, p2: PointF): Boolean = p1.x == p2.x && p1.y == p2.y

fun List<PointF>.isDefault(): Boolean {
    val fullPolygon = PolygonHelper.getFullPolygon()
    val isCW = this.size == 4 && arePointsEqual(this[0], fullPolygon[0]) &&
            arePointsEqual(this[1], fullPolygon[1]) &&
            arePointsEqual(this[2], fullPolygon[2]) &&
            arePointsEqual(this[3], fullPolygon[3])

    val fullPolygonCCW = PolygonHelper.getFullPolygonСCW()
    val isCCW = this.size == 4 && arePointsEqual(this[0], fullPolygonCCW[0]) &&
            arePointsEqual(this[1], fullPolygonCCW[1]) &&
            arePointsEqual(this[2], fullPolygonCCW[2]) &&
            arePointsEqual(this[3], fullPolygonCCW[3])

    return isCW || isCCW
}

/**
 * The output is x0, y0, x1, y1, and so on; coordinatesToPoints reverses it.
 */
fun List<PointF>.pointsToCoordinates(): List<Double> {
    val coordinates: MutableList<Double> = ArrayList()
    for (point in this) {
        coordinates.add(point.x.toDouble())
        coordinates.add(point.y.toDouble())
    }
    return coordinates
}

fun List<Double>.coordinatesToPoints(): List<PointF> {
    val points = ArrayList<PointF>()
    // The list must hold an even number of values, read as x,y pairs.
    for (i in 0..this.size - 1 step 2) {
        points.add(PointF(this[i].toFloat(), this[i + 1].toFloat()))
    }
    return points
}
