/*
 * Bridges the preview feature's analytics port to the document storage gateway, forwarding each
 * document id and event name unchanged.
 */
package app.navigation

import com.quarinix.feature.documentstorage.api.DocumentAnalyticGateway
import com.quarinix.feature.preview.api.dependencies.DocumentAnalyticPort

public class DocumentAnalyticAdapter(
    private val documentAnalyticGateway: DocumentAnalyticGateway
) : DocumentAnalyticPort {
    override fun uploadDocument(
        id: String,
        event: String
    ) {
        documentAnalyticGateway.uploadDocument(id, event)
    }
}
