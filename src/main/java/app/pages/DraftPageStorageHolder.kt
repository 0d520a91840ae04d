package app.pages

import app.zenlavel.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import page.draft.DraftPageStorageProcessor

/**
 * Supplies the draft and page storages that the finished scan's pages move between.
 */
class DraftPageStorageHolder(
    val draftPageStorageProcessor: DraftPageStorageProcessor,
) {
    operator fun invoke(pages: List<Page>): Flow<List<Page>> = flow {
        draftPageStorageProcessor.moveToPages(pages)
        emit(pages)
    }

    fun remove(pages: List<Page>): Flow<Unit> = flow {
        draftPageStorageProcessor.removeDraftPages(pages)
        emit(Unit)
    }
}
