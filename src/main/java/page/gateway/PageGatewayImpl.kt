/*
 * Serves page records and page images to the domain layer: records come from the page table and
 * are mapped to domain pages, while images and their URIs are read from file storage. Each image
 * lookup first resolves the page's document id, trying the stored link and then the edit draft. It
 * returns null when no id is found or when storage throws, and logs the failure.
 */
package page.gateway

import android.graphics.Bitmap
import android.net.Uri
import app.analytics.logOnFailure
import app.document.editing.DocumentEditingKeys
import app.document2.DocumentPageDao
import app.page.PageDao
import app.pagefilter.PageMapper
import app.support.invokeAndGet
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageGateway
import datastore.DocumentDataStore
import document.entity.EditedDocumentDao
import page.storage.FileVariant
import page.storage.PageImageProvider
import app.tracing.Tracer

class PageGatewayImpl(
  private val pageFileStorage: PageImageProvider,
  private val editedDocumentDao: EditedDocumentDao,
  private val datastore: DocumentDataStore,
  private val documentPageDao: DocumentPageDao,
  private val pageDao: PageDao
) : PageGateway {

  override suspend fun getPage(pageId: String): Page? {
    Tracer.trace()
    return pageDao.getPageById(pageId)?.let { with(PageMapper) { it.toPage() } }
  }

  override suspend fun getImage(
    pageId: String,
    isDocument: Boolean,
    isPreview: Boolean
  ): Bitmap? {
    Tracer.trace()
    val documentId = findDocumentId(pageId) ?: return null
    val imageFile = if (isDocument) FileVariant.DOCUMENT else FileVariant.ORIGINAL
    // A missing document id and a storage exception both reach the caller as null, so the caller
    // cannot tell them apart.
    return runCatching {
      if (isPreview) {
        pageFileStorage.loadPreviewImage(pageId, documentId, imageFile)
      } else {
        pageFileStorage.loadImage(pageId, documentId, imageFile)
      }
    }
      .logOnFailure()
      .getOrNull()
  }

  override suspend fun getFilteredPageRatio(pageId: String): Float? {
    Tracer.trace()
    // The ratio is taken from the preview of the document variant, so a 300x600 preview gives 0.5.
    val bitmap = getImage(pageId, true, true)
      ?: return null
    return bitmap.width.toFloat() / bitmap.height
  }

  override suspend fun getImageUri(
    pageId: String,
    isDocument: Boolean,
    isPreview: Boolean
  ): Uri? {
    Tracer.trace()
    val documentId = findDocumentId(pageId) ?: return null
    val imageFile = if (isDocument) FileVariant.DOCUMENT else FileVariant.ORIGINAL
    return runCatching {
      if (isPreview) {
        pageFileStorage.getPreviewImageUri(pageId, documentId, imageFile)
      } else {
        pageFileStorage.getImageUri(pageId, documentId, imageFile)
      }
    }
      .logOnFailure()
      .getOrNull()
  }

  private suspend fun findDocumentId(pageId: String): String? {
    val documentId = documentPageDao.findIdById(pageId)
    if (documentId != null) return documentId

    // Pages of the document being edited are not yet linked in document_page
    val pages = editedDocumentDao.loadAllPages()
    // With no draft pages there is nothing left to search, so the page is treated as unknown.
    if (pages.isEmpty()) return null

    val containsDraft = pages.any { it.pageId == pageId }
    return if (containsDraft) {
      // A page found in the draft takes the id read from the datastore under EDITED_PAGES instead
      // of an id from document_page.
      datastore.invokeAndGet(DocumentEditingKeys.EDITED_PAGES)
    } else {
      null
    }
  }
}
