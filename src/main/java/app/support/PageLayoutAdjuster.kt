/*
 * Maps an object layout given relative to a page, with 0.5 as the page centre, into coordinates
 * scaled by the page's own position and size. When there is no scale ratio or the format is
 * Original, the layout comes back unchanged. Otherwise the page size comes from the page layout or
 * is derived from the format ratio so the page fits within 97% of the space.
 */
package app.support

import androidx.compose.ui.graphics.vector.ImageVector
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.domain.document.page.ratio

// Calculates final layout position and size for page objects
object PageLayoutAdjuster {

    var cachedImageVector: ImageVector? = null

    internal fun adjustLayoutToPage(
        page: Page, scaleRatio: Float?, layout: PageObjectLayout
    ): PageObjectLayout {
        return if (scaleRatio == null || page.format == PageFormat.Original) layout
        else {
            val pagePosition = page.layout?.position ?: LayoutPosition.CENTER
            // Если у страницы нет размеров, вычисляем их по ratio
            val pageSize = page.layout?.size ?: run {
                val pageRatio = page.format.ratio(scaleRatio < 1)
                // The page spans 97% along the side whose ratio dominates, e.g. scaleRatio 2 and
                // pageRatio 1.5 give LayoutSize(0.97, 0.7275).
                if (scaleRatio > pageRatio) {
                    LayoutSize(0.97f, pageRatio * 0.97f / scaleRatio)
                } else {
                    LayoutSize(scaleRatio * 0.97f / pageRatio, 0.97f)
                }
            }

            // Offsets from the object centre are scaled by the page size and moved to the page
            // position, e.g. x 0.75, page width 0.5, page x 0.5 gives 0.625. The angle is kept as
            // it is.
            PageObjectLayout(
                LayoutPosition(
                    (layout.position.x - 0.5f) * pageSize.width + pagePosition.x,
                    (layout.position.y - 0.5f) * pageSize.height + pagePosition.y
                ),
                LayoutSize(layout.size.width * pageSize.width, layout.size.height * pageSize.height),
                layout.angle + 0f
            )
        }
    }
}
