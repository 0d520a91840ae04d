/*
 * Calls DraftPageProcessor.filterPage directly, without a flow, and returns the page it gives back
 * for the filter.
 */
package app.pages

import app.contour.DraftPageProcessor
import app.zenlavel.Page
import io.gallero.sdk.imagefilters.ParametricFilter

class DraftPageProcessorHolder(
    val draftPageProcessor: DraftPageProcessor,
) {
    operator fun invoke(page: Page, filter: ParametricFilter): Page = draftPageProcessor.filterPage(page, filter)
}
