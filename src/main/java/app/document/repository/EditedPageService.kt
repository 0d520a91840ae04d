/*
 * Creates pages for a document from a bitmap, a URI or raw image bytes, stores them, and deletes
 * them again. Each create path has the document turn its input into a PageEditor, builds a Page
 * from the editor's imageId with PageFactory, and passes it to addPageToDocument, which writes the
 * page row and then its edited-page entry. Deletion uses that same imageId to remove the
 * edited-page entry, the page row and the records in both gateways before the document drops the
 * editor.
 */
package app.document.repository

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import app.page.PageDao
import app.pagefilter.PageMapper
import app.daldelix.Document
import app.daldelix.PageEditor
import app.daldelix.imageId
import app.support.cropToPolygon
import app.support.rotateImage
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.Page
import document.entity.EditedDocumentDao
import document.entity.EditedPageEntity
import app.tracing.Tracer

class EditedPageService(
    private val editedDocumentDao: EditedDocumentDao,
    private val pageDao: PageDao,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
) {
    /**
     * The page row is inserted before its edited-page entry. The new entry goes after the last
     * stored one (deleted pages leave gaps, so the page count can fall on a stored position).
     */
    suspend fun addPageToDocument(document: Document, page: Page) {
        pageDao.insertPage(with(PageMapper) { page.toDocumentData() })
        editedDocumentDao.insertEditedPage(
            EditedPageEntity(
                pageId = page.id,
                originalPageId = null,
                position = editedDocumentDao.loadAllPages().maxOfOrNull { it.position + 1 } ?: document.pageCount,
            )
        )
    }

    suspend fun createPageFromBitmap(document: Document, bitmap: Bitmap): PageEditor {
        Tracer.trace()
        val pageEditor = document.processBitmap(bitmap)
        val page = PageFactory.createPage(pageEditor.imageId)
        addPageToDocument(document, page)
        return pageEditor
    }

    suspend fun createPageFromUri(document: Document, uri: Uri): PageEditor? {
        Tracer.trace()
        // Any exception from processUri turns into null, and then no page is built or stored.
        return runCatching { document.processUri(uri) }
            .getOrNull()
            ?.also {
                val page = PageFactory.createPage(it.imageId)
                addPageToDocument(document, page)
            }
    }

    suspend fun createPageFromImage(
        document: Document,
        image: ByteArray,
        polygon: List<PointF>?,
        rotation: Int
    ): PageEditor {
        Tracer.trace()
        val pageEditor = document.processData(image)
        // The crop runs before the rotation, so the polygon is given in the unrotated image's
        // coordinates.
        if (polygon != null) {
            cropToPolygon(pageEditor, polygon)
        }
        rotateImage(pageEditor, rotation)
        // The polygon is read back from the editor state after both steps, not taken from the
        // argument, so the stored page matches the editor.
        val page = PageFactory.createPage(pageEditor.imageId).copy(
            cropPolygon = pageEditor.pageState.value.polygon,
            rotationTimesClockwise = rotation
        )

        addPageToDocument(document, page)
        return pageEditor
    }

    suspend fun deletePage(document: Document, page: PageEditor) {
        Tracer.trace()
        // Every store is cleared first, and only then is the page removed from the in-memory
        // document.
        editedDocumentDao.deleteEditedPage(page.imageId)
        pageDao.deletePage(page.imageId)
        settledSignatureGateway.deleteForPage(page.imageId)
        ixriDexGateway.deleteForPage(page.imageId)
        document.removePage(page)
    }
}
