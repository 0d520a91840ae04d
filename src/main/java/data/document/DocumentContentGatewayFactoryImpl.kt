/*
 * Builds a content gateway bound to one document id, giving each new gateway the two DAOs held by
 * this factory; nothing is cached, so every create call returns a fresh instance.
 */
package data.document

import app.document2.DocumentDao
import app.document2.DocumentPageDao
import com.quarinix.domain.document.DocumentContentGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory

class DocumentContentGatewayFactoryImpl(
    private val documentDao: DocumentDao,
    private val documentPageDao: DocumentPageDao,
) : DocumentContentGatewayFactory {

    override fun create(documentId: String): DocumentContentGateway {
        return DocumentContentGatewayImpl(
            documentId = documentId,
            documentDao = documentDao,
            documentPageDao = documentPageDao,
        )
    }
}
