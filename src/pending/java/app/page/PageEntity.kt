package app.page

import app.signature.db.LayoutEntity
import com.quarinix.domain.document.page.PageFormat

/**
 * No range is enforced on rotationTimes here, and layout may be absent.
 */
data class PageEntity(
    val pageId: String,
    val cropPolygon: PagePolygon,
    val layout: LayoutEntity?,
    val format: PageFormat,
    val rotationTimes: Int,
    val filterType: String,
)
