package app.pages

import android.graphics.Bitmap
import android.graphics.PointF

/** One contour detection on the cropping screen's page: the image and the polygon found in it. */
class BitmapLines(@JvmField val bitmap: Bitmap, @JvmField val polygon: List<PointF>)
