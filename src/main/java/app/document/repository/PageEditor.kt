/*
 * Writes image-editor changes to a stored page record. Each operation looks the page entity up by
 * id, returns null if it is missing, saves a changed copy through insertPage and returns that copy
 * mapped to a Page. Filtering, rotation and cropping also act on the editor's image; rotation and
 * cropping also change the page's signature and text objects.
 */
package app.document.repository

import android.graphics.PointF
import app.page.PageDao
import app.pagefilter.PageMapper
import app.support.cropToPolygon
import app.support.rotateImage
import app.tracing.Tracer
import app.util2.toEntity as toStorage
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.domain.document.page.PageFormat
import app.daldelix.PageEditor as ImageEditor
import app.daldelix.imageId
import editor.model.PageObjectLayout
import io.gallero.sdk.imagefilters.ColorDocumentFilter
import io.gallero.sdk.imagefilters.GrayscaleFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.imagefilters.GalleroBinarizationFilter

class PageEditor(
    private val pageDao: PageDao,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
) {
    suspend fun applyFilter(editor: ImageEditor, filter: PageFilter): Page? {
        Tracer.trace()
        // Here the lookup comes first, so an unknown page leaves the image unfiltered.
        val entity = pageDao.getPageById(editor.imageId) ?: return null

        val sdkFilter: ParametricFilter? = when (filter) {
            PageFilter.None -> null
            PageFilter.Grayscale -> GrayscaleFilter()
            PageFilter.BlackAndWhite -> GalleroBinarizationFilter()
            PageFilter.Color -> ColorDocumentFilter()
        }

        // None yields an empty filter list for rotateImage.
        editor.rotateImage(filters = listOfNotNull(sdkFilter))

        val updated = entity.copy(
            filterType = with(PageMapper) { filter.filterName() }
        )

        pageDao.insertPage(updated)

        return with(PageMapper) { updated.toPage() }
    }

    suspend fun rotatePage(editor: ImageEditor, rotation: Int): Page? {
        Tracer.trace()
        val pageId = editor.imageId
        // These rotations run before the lookup, so they happen even when null is returned.
        settledSignatureGateway.rotate(pageId, rotation)
        ixriDexGateway.rotate(pageId, rotation)
        val entity = pageDao.getPageById(pageId) ?: return null
        rotateImage(editor, rotation)
        val polygon = editor.pageState.value.polygon
        // Quarter turns wrap: stored 3 plus rotation 2 gives 5 % 4 = 1.
        val updated = entity.copy(
            cropPolygon = with(PageMapper) { polygon.toPolygon() },
            // rotation is kept as a number of quarter turns
            rotationTimes = (entity.rotationTimes + rotation) % 4,
        )

        pageDao.insertPage(updated)

        return with(PageMapper) { updated.toPage() }
    }

    suspend fun deletePages(editor: ImageEditor, cropPolygon: List<PointF>): Page? {
        Tracer.trace()
        // The crop happens before the lookup, so a missing entity still leaves the image cropped.
        cropToPolygon(editor, cropPolygon)
        val pageId = editor.imageId
        val entity = pageDao.getPageById(pageId) ?: return null

        val updated = entity.copy(
            cropPolygon = with(PageMapper) { cropPolygon.toPolygon() },
        )

        pageDao.insertPage(updated)
        // Signatures and texts are deleted only after the new crop is saved, and not at all if the
        // entity is missing.
        settledSignatureGateway.deleteForPage(pageId)
        ixriDexGateway.deleteForPage(pageId)
        return with(PageMapper) { updated.toPage() }
    }

    suspend fun updatePage(
        pageId: String,
        format: PageFormat,
        layout: PageObjectLayout?,
        ): Page? {

        Tracer.trace()
        val entity = pageDao.getPageById(pageId) ?: return null

        // A null layout stores null, since toStorage runs only on a non-null layout.
        val updated = entity.copy(
            format = format,
            layout = (layout)?.toStorage(),
        )

        pageDao.insertPage(updated)

        return with(PageMapper) { updated.toPage() }
    }
}
