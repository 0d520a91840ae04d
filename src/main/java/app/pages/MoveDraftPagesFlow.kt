/*
 * Moves each listed page's draft directory into page storage by renaming it. Failures are logged
 * per page, and one Unit is emitted once every page has been tried.
 */
package app.pages

import app.zenlavel.Page as Page2
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class MoveDraftPagesFlow(
    private val pages: List<Page2>,
    private val storageHolder: DraftPageStorageHolder,
) {
    suspend fun collect(collector: FlowCollector<Unit>) {
        val storageProcessor = storageHolder.draftPageStorageProcessor
        for (page in pages) {
            try {
                val draftPageDir = storageProcessor.draftFileStorage.pageDirectory(page.pageId)
                val destinationPageDir = storageProcessor.pageStorage.pageDirectory(page.pageId)
                // renameTo reports failure by returning false, so that result is raised as an
                // IOException and caught just below to be logged.
                if (draftPageDir.exists() && draftPageDir.isDirectory &&
                    !draftPageDir.renameTo(destinationPageDir)
                ) {
                    throw IOException("Couldn't move draft pages")
                }
            } catch (e: IOException) {
                storageProcessor.logger.logException(e)
            }
        }
        collector.emit(Unit)
    }
}
