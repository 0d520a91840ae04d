/*
 * Holds a PageCleaner. Invoking it gives a cold flow that deletes the listed pages' draft
 * directories when collected.
 */
package app.pages

import app.cleaning.PageCleaner
import app.zenlavel.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PageCleanerHolder(
    val cleaner: PageCleaner,
) {
    operator fun invoke(pages: List<Page>): Flow<Unit> = flow { DeletePagesFlow(this@PageCleanerHolder, pages).collect(this) }
}
