package app.zenlavel

import collect.childFile
import java.io.File
import page.storage.PageStorageSettings

/**
 * The legacy page files: each page has its own directory, <pagesDir>/<pageId>/.
 */
class PageStorage(
    private val pagesDir: File,
    private val pageStorageSettings: PageStorageSettings,
) {
    fun pageDirectory(pageId: String): File = pagesDir.childFile(pageId)

    /**
     * The image the page was taken from; the name gets the format's suffix when usePrefix is set.
     */
    fun originalImage(pageId: String): File = pageDirectory(pageId).childFile(
        if (pageStorageSettings.usePrefix) "original_image${pageStorageSettings.format.suffix}" else "original_image"
    )
}
