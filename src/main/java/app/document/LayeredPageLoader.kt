/*
 * Loads one page together with its settled signatures and text objects; a null page id skips every
 * lookup and yields null.
 */
package app.document

import com.quarinix.domain.document.page.LayeredPage

class LayeredPageLoader(
    private val pageId: String?,
    private val repository: DocumentRepository,
) {
    suspend fun load(): LayeredPage? {

        val page = pageId?.let { id ->
            repository.pagesGateway.getPage(id)
        }

        // orEmpty turns the null-id case into an empty list.
        val signatures = pageId?.let {
            repository.settledSignatureGateway.getForPages(listOf(it))
        }.orEmpty()

        val texts = pageId?.let {
            repository.textGateway.getForPages(listOf(it))
        }.orEmpty()

        return page?.let { LayeredPage(it, signatures, texts) }
    }
}
