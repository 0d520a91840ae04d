/*
 * Describes one page by id, crop polygon, optional layout, format, rotationTimes and filter type
 * string.
 */
package app.page

import app.signature.db.LayoutEntity
import com.quarinix.domain.document.page.PageFormat

data class PageEntity(
    @JvmField val pageId: String,
    @JvmField val cropPolygon: PagePolygon,
    @JvmField val layout: LayoutEntity?,
    @JvmField val format: PageFormat,
    @JvmField val rotationTimes: Int,
    @JvmField val filterType: String,
)
