/*
 * Deletes each listed page's draft directory, logs any failure and continues with the next page. A
 * single Unit is emitted after all pages, whatever failed.
 */
package app.pages

import app.zenlavel.Page as Page2
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class DeletePagesFlow(
    private val cleanerHolder: PageCleanerHolder,
    private val pages: List<Page2>,
) {
    suspend fun collect(collector: FlowCollector<Unit>) {
        val storageProcessor = cleanerHolder.cleaner.draftPageStorageProcessor
        for (page in pages) {
            try {
                val draftPageDir = storageProcessor.draftFileStorage.pageDirectory(page.pageId)
                // Missing paths and non-directories are skipped without error. A false from
                // deleteRecursively becomes an IOException only so that it reaches the logger.
                if (draftPageDir.exists() && draftPageDir.isDirectory &&
                    !draftPageDir.deleteRecursively()
                ) {
                    throw IOException("Couldn't delete")
                }
            } catch (e: IOException) {
                storageProcessor.logger.logException(e)
            }
        }
        collector.emit(Unit)
    }
}
