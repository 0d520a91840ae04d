package app.consent

import billing.hasActiveSubscription
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.map
import gateway.CreateDocumentConditionGateway

class PaywallGate(
    private val subsGateway: SubscriptionStorageGateway,
    private val documentStorageGateway: DocumentStorageGateway,
) : CreateDocumentConditionGateway {

    suspend fun shouldShowPaywall(): GeneralStorageResult<Boolean?> {
        val docs =
            documentStorageGateway.getDocumentsCountOfType(DocumentStorageItemType.Document)
        // Fewer than three documents allows creation outright; example: 2 documents gives true
        // without asking subscriptions.
        if (docs < 3) {
            return GeneralStorageResult.Success(true)
        }

        // An active subscription also gives true.
        if (subsGateway.hasActiveSubscription()) {
            return GeneralStorageResult.Success(true)
        }
        // Otherwise true only when a stored subscription is present.
        return subsGateway.getSubscription()
            .map { subscription -> subscription != null }
    }
}
