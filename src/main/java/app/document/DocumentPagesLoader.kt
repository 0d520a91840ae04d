/*
 * Fetches one document's page list from its content gateway, returned as given.
 */
package app.document

import com.quarinix.domain.document.DocumentContentGateway

class DocumentPagesLoader(
    private val contentGateway: DocumentContentGateway,
) {
    suspend fun load(): List<String> {
        return contentGateway.getPages()
    }
}
