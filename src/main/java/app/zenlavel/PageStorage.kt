package app.zenlavel

import collect.childFile
import java.io.File
import page.storage.PageStorageSettings

/**
 * The legacy page files: each page has its own directory, <rootDir>/<pageId>/.
 */
class PageStorage(
    val rootDir: File,
    private val pageStorageSettings: PageStorageSettings,
) {
    fun pageDirectory(pageId: String): File = rootDir.childFile(pageId)

    /**
     * The image the page was taken from; the name gets the format's suffix when usePrefix is set.
     */
    fun originalImage(pageId: String): File = pageFile(pageId, "original_image")

    // The previews and the cropped document images beside it, named as PageFileLayout names them.
    fun originalPreview(pageId: String): File = pageFile(pageId, "original_image_preview")
    fun documentImage(pageId: String): File = pageFile(pageId, "document_image")
    fun unfilteredDocumentImage(pageId: String): File = pageFile(pageId, "unfiltered_document_image")
    fun documentPreview(pageId: String): File = pageFile(pageId, "document_image_preview")
    fun unfilteredDocumentPreview(pageId: String): File = pageFile(pageId, "unfiltered_document_image_preview")

    private fun pageFile(pageId: String, name: String): File = pageDirectory(pageId).childFile(
        if (pageStorageSettings.usePrefix) "$name${pageStorageSettings.format.suffix}" else name
    )
}
