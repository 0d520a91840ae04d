package io.gallero.sdk.core.contourdetector

import android.graphics.PointF

/** A line that the contour detector found along a page edge, from start to end. */
class Line2D(val start: PointF, val end: PointF)
