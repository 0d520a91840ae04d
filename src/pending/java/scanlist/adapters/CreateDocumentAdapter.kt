package scanlist.adapters

import app.gateways.CreateDocumentConditionGateway

import com.quarinix.feature.scanlist.api.dependencies.CanCreateDocumentPort

class CreateDocumentAdapter(
    private val createDocumentConditionGateway: CreateDocumentConditionGateway,
) : CanCreateDocumentPort {
    /**
     * Returns the gateway's paywall check result unchanged, with no further logic.
     */
    override suspend fun canCreateDocument(): Boolean = createDocumentConditionGateway.shouldShowPaywall()
}
