/*
 * Exposes the document-creation condition to the scan list by forwarding the port's call to
 * CreateDocumentConditionGateway and returning its storage result unchanged.
 */
package scanlist.adapters

import gateway.CreateDocumentConditionGateway
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

import com.quarinix.feature.scanlist.api.dependencies.CanCreateDocumentPort

class CreateDocumentAdapter(
    private val createDocumentConditionGateway: CreateDocumentConditionGateway,
) : CanCreateDocumentPort {
    override suspend fun canCreateDocument(): GeneralStorageResult<Boolean> = createDocumentConditionGateway.canCreateDocument()
}
