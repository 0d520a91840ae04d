package io.gallero.genericdocument.entity

import android.graphics.PointF

/**
 * Reads back what PointF.toJson writes: "x" and "y".
 */
internal object PointFJson {
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): PointF =
        PointF((source.getValue("x") as Number).toFloat(), (source.getValue("y") as Number).toFloat())
}
