/*
 * Holds one document's pages and metadata, and runs work on them through one lock that every
 * Document shares. Pages live in pagesFlow as PageEditor objects; new ones come from decoded
 * bitmaps through processBitmap. removePage and duplicate change the page list and the page files
 * under the lock, then write the metadata JSON. saveMetadata rebuilds the page list and the PDF
 * and TIFF paths from the current state before writing, so the file matches pagesFlow at the time
 * of the call. The six-argument constructor loads an existing metadata file through DocumentTask
 * when the document is created.
 */
package app.daldelix

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.documents.model.DocumentData
import model.DocumentModel as PageDataModel
import model.PageImageSource
import app.storage.DocumentFiles
import image.export.BitmapFileStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID
import page.storage.FileVariant
import page.storage.DocumentImageSizeLimit as ImageSizeLimit
import page.storage.PageImageProvider
import page.storage.Configuration as DaldeLixConfiguration
import text.selection.DispatchingLambda
import kotlin.coroutines.EmptyCoroutineContext

class Document(
    val storage: DocumentFiles,
    val pageFileStorage: PageImageProvider,
    private val fileIOProcessor: BitmapFileStore,
    documentId: String,
    maxDocumentImageSize: Int
) {
    /**
     * Observable page list that pages and pageCount read; the changes in this code replace the
     * whole list instead of mutating it.
     */
    val pagesFlow = MutableStateFlow(
        emptyList<PageEditor>()
    )

    /**
     * Starts as a fresh record: creation time is now, there are no pages, and the PDF and TIFF
     * paths come from storage, with an empty string when Uri.path is null. DocumentTask replaces
     * the whole record when a metadata file exists.
     */
    var metadata = DocumentData(
        documentId,
        System.currentTimeMillis(),
        emptyList<PageDataModel>(),
        maxDocumentImageSize,
        Uri.fromFile(storage.getPdfFile(documentId)).path ?: "",
        Uri.fromFile(storage.getTiffFile(documentId)).path ?: ""
    )

    val pages: List<PageEditor>
        get() = pagesFlow.value

    val pageCount: Int
        get() = pages.size

    /**
     * Same as the primary constructor, then loads the saved metadata under the lock; intValue is
     * ignored. When no metadata file exists, the task returns null and the document keeps its
     * fresh metadata without saving anything.
     */
    constructor(
        documentStorage: DocumentFiles,
        pageFileStorage: PageImageProvider,
        fileIOProcessor: BitmapFileStore,
        documentId: String,
        maxDocumentImageSize: Int,
        intValue: Int // Unused
    ) : this(
        documentStorage, pageFileStorage, fileIOProcessor, documentId, maxDocumentImageSize
    ) {
        processAndSave(DocumentTask(this))
    }

    /**
     * Linear search by image id that returns the first match, or null when no page matches.
     */
    fun findPage(uuid: String): PageEditor? =
        pages.firstOrNull { it.getImageId() == uuid }

    /**
     * Runs a nested DispatchingLambda under the document lock and casts its result; a result that
     * is not a PageEditor throws ClassCastException.
     */
    fun processBitmap(image: Bitmap): PageEditor =
        processAndSave(
            DispatchingLambda(
                DispatchingLambda(this, 3, image),
                7,
                this
            )
        ) as PageEditor

    /**
     * Builds an editor bound to the current metadata object and to this document's processAndSave,
     * so locked work done by the editor uses the same shared lock.
     */
    fun createPage(data: PageDataModel): PageEditor =
        PageEditor(::processAndSave, metadata, data, fileIOProcessor, pageFileStorage)

    /**
     * A new page from an image file's Uri (the importer hands over file Uris); an unreadable file
     * throws.
     */
    fun processUri(uri: Uri): PageEditor {
        // A Uri without a path fails with FileNotFoundException before any decoding; a null from
        // decodeBitmap becomes a BitmapAccessException.
        val bitmap = fileIOProcessor.decodeBitmap(File(uri.path ?: throw FileNotFoundException(uri.toString())), BitmapFactory.Options())
            ?: throw BitmapAccessException("Unable to decode $uri")
        return processBitmap(bitmap)
    }

    /**
     * A new page from encoded image bytes (a camera shot).
     */
    fun processData(image: ByteArray): PageEditor {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
            ?: throw BitmapAccessException("Unable to decode the image")
        return processBitmap(bitmap)
    }

    /**
     * Drops the page from the document, deletes its files and saves the metadata.
     */
    fun removePage(page: PageEditor) {
        processAndSave {
            // Removes the first page equal to the argument; a page that is not in the list leaves
            // the list unchanged.
            pagesFlow.value = pages - page
            // Deletes the whole folder that holds the original image, so every file stored beside
            // it is deleted too; nothing is deleted when the path is null.
            pageFileStorage.getImageUri(page.getImageId(), metadata.uuid, FileVariant.ORIGINAL).path
                ?.let { File(it).parentFile?.deleteRecursively() }
            saveMetadata()
        }
    }

    /**
     * A copy of this document under newDocumentId: every page's files are copied under a new page
     * id, in the same order, and the copy's metadata is saved.
     */
    fun duplicate(newDocumentId: String): Document {
        // The copy starts with fresh metadata and keeps only the size limit, so its creation time
        // is now.
        val copy = Document(storage, pageFileStorage, fileIOProcessor, newDocumentId, metadata.documentImageSizeLimit)
        processAndSave {
            copy.pagesFlow.value = pages.map { page ->
                val newPageId = UUID.randomUUID().toString()
                val source = pageFileStorage.getImageUri(page.getImageId(), metadata.uuid, FileVariant.ORIGINAL).path
                val target = pageFileStorage.getImageUri(newPageId, newDocumentId, FileVariant.ORIGINAL).path
                if (source != null && target != null) {
                    // Copies the whole folder of the original, so other files stored beside it are
                    // copied too; when either path is null, the page is still created but has no
                    // files.
                    File(source).parentFile?.copyRecursively(File(target).parentFile!!, overwrite = true)
                }
                // The page state is copied with only the image id changed, so filters, polygon and
                // the other fields carry over.
                copy.createPage(page.pageState.value.copy(imageId = newPageId))
            }
            copy.saveMetadata()
        }
        return copy
    }

    /**
     * Takes no lock itself; the callers in this file run it inside processAndSave.
     */
    fun saveMetadata() {
        val uuid = metadata.uuid
        val metadataFile = storage.getDocumentDir(uuid).resolve("document_metadata.json")

        if (metadataFile.exists()) metadataFile.delete()
        // Creates the document directory when it does not exist yet, as for a new document.
        metadataFile.parentFile.mkdirs()

        // The page data and the PDF and TIFF paths are recomputed from the current state, so
        // values that were loaded from disk are overwritten.
        metadata.pages = pages.map { it.buildPageData() }
        metadata.pdfURI = Uri.fromFile(storage.getPdfFile(metadata.uuid)).path ?: ""
        metadata.tiffURI = Uri.fromFile(storage.getTiffFile(metadata.uuid)).path ?: ""

        val dataJson: JSONObject = metadata.toJson()
        metadataFile.writeText(dataJson.toString(), Charsets.UTF_8)
    }

    // Runs the block on the calling thread while holding the shared document lock.
    fun <T> processAndSave(block: () -> T): T =
        runBlocking(EmptyCoroutineContext) {
            // Mutex is not reentrant, so a block that calls processAndSave or submit again waits
            // forever for the lock it already holds. runBlocking blocks the calling thread for as
            // long as it waits for the lock.
            documentMutex.withLock { block() }
        }

    companion object {
        /**
         * The mutex lives in the companion, so work is serialized across all Document instances,
         * not only within one document.
         */
        private val documentMutex = Mutex()

        // Runs the action at once, holding the shared document lock like processAndSave.
        fun submit(action: () -> Unit) {
            runBlocking(EmptyCoroutineContext) { documentMutex.withLock { action() } }
        }

        fun createProcessParams(document: Document): DaldeLixConfiguration {
            val source = PageImageSource.UNDEFINED
            val maxDocumentImageSize = document.metadata.documentImageSizeLimit
            // A limit of 0 means no custom size: 0 gives ImageSizeLimit(), while 2000 gives
            // ImageSizeLimit(2000, 2000).
            val size = if (maxDocumentImageSize == 0) {
                ImageSizeLimit()
            } else {
                ImageSizeLimit(maxDocumentImageSize, maxDocumentImageSize)
            }

            return DaldeLixConfiguration(
                true,
                true,
                size,
                1.0f,
                0,
                source
            )
        }
    }
}
