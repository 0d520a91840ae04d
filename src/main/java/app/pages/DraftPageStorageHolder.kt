/*
 * Holds the draft storage processor. Invoking it gives a cold flow that moves the listed draft
 * pages when collected.
 */
package app.pages

import app.zenlavel.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import page.draft.DraftPageStorageProcessor

class DraftPageStorageHolder(
    val draftPageStorageProcessor: DraftPageStorageProcessor,
) {
    operator fun invoke(pages: List<Page>): Flow<Unit> = flow { MoveDraftPagesFlow(pages, this@DraftPageStorageHolder).collect(this) }
}
