/*
 * Builds a Page for an image id with defaults: the full-image crop polygon, no rotation, no
 * filter, the original format and a null final field.
 */
package app.document.repository

import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.domain.document.page.PageFormat
import io.gallero.sdk.util.PolygonHelper

internal object PageFactory {
    fun createPage(id: String): Page = Page(
        id,
        cropPolygon = PolygonHelper.getFullPolygon(),
        rotationTimesClockwise = 0,
        PageFilter.None,
        PageFormat.Original,
        null
    )
}
