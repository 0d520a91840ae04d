/*
 * Manages a single in-progress edited document whose id, original-document id, parent id and name
 * live in a Preferences DataStore, while its pages are observed and listed through
 * EditedDocumentDao. Most page operations first resolve the document through createEditedDocument,
 * which reuses the stored id or creates and records a new document, then delegate to the page
 * services inside a named trace. Names come from the store or, when blank, from a default
 * generated once per session and held in cachedName. containsDocument starts an edit from a
 * duplicate of an existing document, and cleanupEditedDocument or resetEditedDocument end the
 * session by clearing the stored keys.
 */
package app.document.editing

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.analytics.EventLogger
import app.di.storage.DocumentFactory
import app.document.repository.DocumentService
import app.document.repository.EditedPageService
import app.document.repository.PageEditor
import app.errors.ClearedStateException
import app.daldelix.Document
import app.daldelix.imageId
import app.support.invokeAndGet
import app.support.sendValue
import app.tracing.Tracer
import app.util2.startNamedTask
import com.quarinix.domain.document.DocumentSource
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.domain.document.page.PageFormat
import document.entity.EditedDocumentDao
import app.pagefilter.PageMapper
import editor.model.PageObjectLayout
import io.gallero.sdk.core.contourdetector.ContourDetector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class EditedDocumentContentGatewayImpl(
    private val documentApi: DocumentFactory,
    private val editedDocumentDao: EditedDocumentDao,
    private val datastore: DataStore<Preferences>,
    private val newDocumentDefaultNameRepo: DocumentNamer,
    private val documentCreationRepo: DocumentService,
    private val pageCreationRepo: EditedPageService,
    private val daldeLixRepo: PageEditor,
    private val detector: ContourDetector
) : EditedDocumentContentGateway {

    /**
     * Default name generated by initNameFromSource; null means none yet this session, so the next
     * name request generates a fresh one.
     */
    private var cachedName: String? = null

    override suspend fun addPage(bitmap: Bitmap): String {
        val trace = startNamedTask("page_add_bitmap")
        // Resolving the edited document first means that adding a page to an empty session creates
        // and records a new document before the page is attached.
        return createEditedDocument()
            .let { pageCreationRepo.createPageFromBitmap(it, bitmap) }
            .imageId
            .also { trace.stop() }
    }

    override suspend fun addPage(uri: Uri): String? {
        val trace = startNamedTask("page_add_uri")
        return createEditedDocument()
            .let { pageCreationRepo.createPageFromUri(it, uri) }
            ?.imageId
            .also { trace.stop() }
    }

    override suspend fun shootPage(bytes: ByteArray, detect: Boolean, rotation: Int): String {
        val trace = startNamedTask("page_add_camera")
        val document = createEditedDocument()
        val polygon: List<PointF>? = if (detect) {
            // A detected polygon with no points counts as no detection, so the page gets a null
            // polygon just as when detect is false.
            detector.detect(bytes)?.polygonF?.takeIf { it.isNotEmpty() }
        } else {
            null
        }
        // Degrees become quarter turns by integer division; for example, 270 gives 3 and 45 gives
        // 0.
        return pageCreationRepo.createPageFromImage(document, bytes, polygon, rotation / 90)
            .imageId
            .also { trace.stop() }
    }

    override suspend fun rotate(documentId: String, degrees: Int): Page? {
        val trace = startNamedTask("page_rotate")
        // When findPage yields null, the edit is skipped and null is returned; the trace stops
        // either way.
        return createEditedDocument()
            .findPage(documentId)
            ?.let { daldeLixRepo.rotatePage(it, degrees) }
            .also { trace.stop() }
    }

    override suspend fun crop(documentId: String, mask: List<PointF>): Page? {
        val trace = startNamedTask("page_crop")
        return createEditedDocument()
            .findPage(documentId)
            ?.let { daldeLixRepo.deletePages(it, mask) }
            .also { trace.stop() }
    }

    override suspend fun applyFilter(documentId: String, filter: PageFilter): Page? {
        val trace = startNamedTask("page_filter")
        return createEditedDocument()
            .findPage(documentId)
            ?.let { daldeLixRepo.applyFilter(it, filter) }
            .also { trace.stop() }
    }

    override suspend fun setFormat(documentId: String, format: PageFormat, document: PageObjectLayout?): Page? {
        val trace = startNamedTask("page_format")
        // Unlike the other page edits, this one does not resolve the edited document first; the
        // page is addressed by id alone.
        return daldeLixRepo.updatePage(documentId, format, document)
            .also { trace.stop() }
    }

    override suspend fun deletePage(documentId: String) {
        Tracer.trace()
        val trace = startNamedTask("page_delete")
        val document = createEditedDocument()
        // A page that is not found is ignored, so deleting an unknown id does nothing.
        document
            .findPage(documentId)
            ?.let { pageCreationRepo.deletePage(document, it) }
        trace.stop()
    }

    override suspend fun rearrangePages(order: List<String>): Unit = throw IllegalStateException("Not supported")

    override fun observePages(): Flow<List<Page>> =
        editedDocumentDao
            .observePages()
            .map { pages -> with(PageMapper) { pages.map { it.toPage() } } }

    override suspend fun getPages(): List<String> {
        Tracer.trace()
        return editedDocumentDao
            .loadAllPages()
            .map { it.pageId }
    }

    override fun observeName(): Flow<String?> {
        return datastore
            .data
            .map { it[EditedDocumentKeys.NAME] }
            .onStart { getName() }
    }

    override suspend fun getName(): String? {
        Tracer.trace()
        // Blank stored names count as missing; for example, the empty string written by a reset
        // leads to a generated default, which is then stored for later reads.
        return datastore
            .invokeAndGet(EditedDocumentKeys.NAME)
            ?.takeIf { it.isNotBlank() }
            ?: loadDocumentName()
                .also { datastore.sendValue(EditedDocumentKeys.NAME, it) }
    }

    override suspend fun setName(value: String) {
        Tracer.trace()
        // A blank value is not stored as given but replaced by the session default name.
        val name = value
            .takeIf { it.isNotBlank() }
            ?: loadDocumentName()
        datastore.sendValue(EditedDocumentKeys.NAME, name)
    }

    override suspend fun setImportedName(value: String) {
        Tracer.trace()
        // A blank input and a blank result from makeUnique both leave unique null and fall through
        // to the default path below.
        val unique = value
            .takeIf { it.isNotBlank() }
            ?.let { newDocumentDefaultNameRepo.makeUnique(it) }
            ?.takeIf { it.isNotBlank() }

        if (unique != null) {
            datastore.sendValue(EditedDocumentKeys.NAME, unique)
            return
        }
        // An existing name is kept; only a missing one falls back to the import default
        if (!datastore.invokeAndGet(EditedDocumentKeys.NAME).isNullOrBlank()) return
        // Import sets the default only if no earlier source already filled cachedName.
        initNameFromSource(DocumentSource.Import)
        datastore.sendValue(EditedDocumentKeys.NAME, loadDocumentName())
    }

    override suspend fun initName(source: DocumentSource?) {
        Tracer.trace()
        // The source is fixed before the stored name is checked, so even when a name already
        // exists, a later getName fallback uses this source's default.
        initNameFromSource(source ?: EditedDocumentKeys.DEFAULT_SOURCE)
        if (!datastore.invokeAndGet(EditedDocumentKeys.NAME).isNullOrBlank()) return
        datastore.sendValue(EditedDocumentKeys.NAME, loadDocumentName())
    }

    override suspend fun getParentId(): String? =
        datastore.invokeAndGet(EditedDocumentKeys.PARENT_ID)

    override suspend fun setParentId(value: String?) {
        datastore.sendValue(EditedDocumentKeys.PARENT_ID, value)
    }

    /**
     * cachedName is cleared so that the next session generates a new default. The document is
     * deleted before its id key is cleared because createEditedDocument reads that key; when no
     * document is stored, one is created and then deleted.
     */
    suspend fun resetEditedDocument() = Unit.also {
        Tracer.trace()
        cachedName = null
        documentCreationRepo.deleteDocument(createEditedDocument())
        datastore.sendValue(EditedDocumentKeys.ORIGINAL_DOCUMENT_ID, null)
        // The name is reset to an empty string rather than null; getName treats it as missing.
        datastore.sendValue(EditedDocumentKeys.NAME, "")
        datastore.sendValue(EditedDocumentKeys.PARENT_ID, null)
        datastore.sendValue(EditedDocumentKeys.EDITED_DOCUMENT_ID, null)
    }

    suspend fun cleanupEditedDocument(): String? {
        val newDocument = createEditedDocument()
        val originId = datastore.invokeAndGet(EditedDocumentKeys.ORIGINAL_DOCUMENT_ID)
        val parentId = getParentId()
        val documentName = getName().orEmpty()
        val success = documentCreationRepo.createDocument(newDocument, originId, parentId, documentName)
        // On failure nothing is cleared, so the session's document, ids and pages remain for
        // another attempt.
        if (!success) return null

        // The original document is deleted only after the new one has been created successfully.
        datastore
            .invokeAndGet(EditedDocumentKeys.ORIGINAL_DOCUMENT_ID)
            ?.also { documentCreationRepo.deleteDocumentById(it) }
        cachedName = null
        datastore.sendValue(EditedDocumentKeys.ORIGINAL_DOCUMENT_ID, null)
        datastore.sendValue(EditedDocumentKeys.NAME, "")
        datastore.sendValue(EditedDocumentKeys.PARENT_ID, null)
        datastore.sendValue(EditedDocumentKeys.EDITED_DOCUMENT_ID, null)
        editedDocumentDao.deleteAllPages()
        // Returns the uuid of the saved document after its pages and session keys are cleared.
        return newDocument.metadata.uuid
    }

    suspend fun containsDocument(documentId: String): Boolean {
        // An existing document is edited through a duplicate; if duplication yields no uuid, no
        // keys change and false is returned.
        val newDocumentId = documentCreationRepo.duplicateDocument(documentId)
            ?.metadata
            ?.uuid
            ?: return false

        datastore.sendValue(EditedDocumentKeys.ORIGINAL_DOCUMENT_ID, documentId)
        // Storing the copy's id makes the next createEditedDocument load it instead of creating a
        // new document.
        datastore.sendValue(EditedDocumentKeys.EDITED_DOCUMENT_ID, newDocumentId)
        return true
    }

    private suspend fun loadDocumentName(): String {
        initNameFromSource(EditedDocumentKeys.DEFAULT_SOURCE)
        // Whichever source first filled cachedName decides the result; the default source applies
        // only when none has.
        return cachedName!!
    }

    /**
     * Only the first source in a session decides the default name; later sources are ignored until
     * resetEditedDocument or cleanupEditedDocument clears cachedName.
     */
    private suspend fun initNameFromSource(source: DocumentSource) {
        if (cachedName == null) {
            cachedName = newDocumentDefaultNameRepo.createDocumentName(source)
        }
    }

    private suspend fun createEditedDocument(): Document {
        Tracer.trace()
        val existingDocumentId = datastore.invokeAndGet(EditedDocumentKeys.EDITED_DOCUMENT_ID)
        existingDocumentId?.let {
            val found = documentApi.loadDocument(it)
            // A stored id whose document no longer loads falls through to creating a new document.
            if (found != null) return found
        }
        val pagesCount = editedDocumentDao.loadAllPages().size
        // Leftover pages are only reported as an error here; they are not removed, and creation
        // continues.
        if (pagesCount != 0) {
            val exception = ClearedStateException(expect = 0, actual = pagesCount, message = "Previous edited document was not cleared properly")
            EventLogger.callback!!.onError(exception)
        }
        val newDocument = documentApi.createDocument(2560)
        // Recording the new uuid makes later calls reuse this document until a reset or cleanup
        // clears the key.
        datastore.sendValue(EditedDocumentKeys.EDITED_DOCUMENT_ID, newDocument.metadata.uuid)
        return newDocument
    }
}
