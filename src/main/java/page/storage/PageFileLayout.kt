/*
 * Maps a page id and a document id to file paths. Each page lives in the document directory under
 * pages/<pageId>, and each image kind has a fixed base name passed through withPrefix.
 */
package page.storage

import app.storage.DocumentFiles
import collect.childFile
import java.io.File

class PageFileLayout(
    private val pageStorageSettings: PageStorageSettings,
    private val documentStorage: DocumentFiles) {

    fun getOriginalImageFile(pageId: String, documentId: String): File =
        getPageDirectory(pageId, documentId).childFile(withPrefix("original_image"))

    fun getUnfilteredDocumentImageFile(pageId: String, documentId: String): File =
        getPageDirectory(pageId, documentId).childFile(withPrefix("unfiltered_document_image"))

    fun getDocumentImageFile(pageId: String, documentId: String): File =
        getPageDirectory(pageId, documentId).childFile(withPrefix("document_image"))

    fun getDocumentImagePreviewFile(pageId: String, documentId: String): File =
        getPageDirectory(pageId, documentId).childFile(withPrefix("document_image_preview"))

    fun getPageDirectory(pageId: String, documentId: String): File {
        val documentDir = documentStorage.getDocumentDir(documentId)
        val pagesDir = documentDir.childFile("pages")
        return pagesDir.childFile(pageId)
    }

    fun withPrefix(s: String): String {
        // When usePrefix is set, the configured format's suffix is appended to the base name.
        // Otherwise the bare name is used, so the file name does not change with the format.
        return if (pageStorageSettings.usePrefix) "$s${pageStorageSettings.format.suffix}" else s
    }
}
