/*
 * Describes one page by its id, crop outline, rotation count, filter, paper format and optional
 * object layout, with equality written out by hand over all six fields.
 */
package com.quarinix.domain.document.page

import android.graphics.PointF
import android.os.Parcelable
import editor.model.PageObjectLayout
import kotlinx.parcelize.Parcelize

@Parcelize
data class Page(
    val id: String,
    val cropPolygon: List<PointF>,
    val rotationTimesClockwise: Int,
    val filter: PageFilter,
    val format: PageFormat,
    val layout: PageObjectLayout?
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match rather than a type check, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as Page

        if (id != other.id) return false
        if (cropPolygon != other.cropPolygon) return false
        if (rotationTimesClockwise != other.rotationTimesClockwise) return false
        if (filter != other.filter) return false
        if (format != other.format) return false
        // Two null layouts count as equal.
        return layout == other.layout
    }

    override fun hashCode(): Int {
        // Uses the same six fields as equals, so equal pages always hash alike.
        var result = id.hashCode()
        result = 31 * result + cropPolygon.hashCode()
        result = 31 * result + rotationTimesClockwise
        result = 31 * result + filter.hashCode()
        result = 31 * result + format.hashCode()
        // A null layout adds 0.
        result = 31 * result + (layout?.hashCode() ?: 0)
        return result
    }
}
