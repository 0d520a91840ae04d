/*
 * Converts pages in both directions between the domain Page and the stored PageEntity. Filters are
 * stored as name strings, and crop polygons are stored as eight flat coordinates.
 */
package app.pagefilter

import android.graphics.PointF
import app.page.PageEntity
import app.page.PagePolygon
import app.util2.toEntity
import app.util2.toLayout
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFilter
import io.gallero.sdk.util.PolygonHelper

object PageMapper {

    /**
     * Each filter has a distinct stored name, and toPage matches on these names to map back.
     * Renaming one makes rows saved under the old name load as PageFilter.None.
     */
    fun PageFilter.filterName() = when (this) {
        PageFilter.None -> "NONE"
        PageFilter.Grayscale -> "GRAYSCALE"
        PageFilter.BlackAndWhite -> "BLACK_AND_WHITE"
        PageFilter.Color -> "COLOR_DOCUMENT"
    }

    /**
     * Unpacks the corners in the order top-left, top-right, bottom-right, bottom-left. A
     * filterType that matches no name falls back to PageFilter.None, and a null layout stays null.
     */
    fun PageEntity.toPage() =
        Page(
            id = pageId,
            cropPolygon = cropPolygon.run {
                listOf(
                    PointF(topLeftX, topLeftY),
                    PointF(topRightX, topRightY),
                    PointF(bottomRightX, bottomRightY),
                    PointF(bottomLeftX, bottomLeftY)
                )
            },
            rotationTimesClockwise = rotationTimes,
            filter = PageFilter.entries.firstOrNull { it.filterName() == this.filterType } ?: PageFilter.None,
            format = format,
            layout = layout?.toLayout()
        )

    fun Page.toDocumentData() =
        PageEntity(
            pageId = id,
            cropPolygon = cropPolygon.toPolygon(),
            rotationTimes = rotationTimesClockwise,
            filterType = filter.filterName(),
            format = format,
            layout = layout?.toEntity()
        )

    fun List<PointF>.toPolygon(): PagePolygon {
        // A list of any other size, such as an empty or three-point list, is replaced by
        // PolygonHelper.getFullPolygon(). The first four points are then stored in the same corner
        // order that toPage reads back.
        val poly = if (this.size == 4) this else PolygonHelper.getFullPolygon()
        return PagePolygon(
            poly[0].x,
            poly[0].y,
            poly[1].x,
            poly[1].y,
            poly[2].x,
            poly[2].y,
            poly[3].x,
            poly[3].y
        )
    }
}
