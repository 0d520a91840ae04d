/*
 * Decides whether a new document may be created, from the number of stored documents and the
 * subscription state. canCreateDocument hands straight to shouldShowPaywall, which returns early
 * on the cheaper checks.
 */
package app.consent

import app.tracking.hasActiveSubscription
import com.quarinix.domain.common.subscription.isActive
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

    override suspend fun canCreateDocument(): GeneralStorageResult<Boolean> = shouldShowPaywall()

    suspend fun shouldShowPaywall(): GeneralStorageResult<Boolean> {
        val docs =
            documentStorageGateway.getDocumentsCountOfType(DocumentStorageItemType.Document)
        // With 0, 1 or 2 documents, creation is allowed without looking at the subscription. With
        // 3, the subscription checks below decide.
        if (docs < 3) {
            return GeneralStorageResult.Success(true)
        }

        // A positive hasActiveSubscription check short-circuits. Otherwise the fetched
        // subscription result is mapped, so its success value carries isActive().
        if (hasActiveSubscription(subsGateway)) {
            return GeneralStorageResult.Success(true)
        }
        // Otherwise true only when the fetched subscription is active.
        return subsGateway.getSubscription()
            .map { subscription -> subscription.isActive() }
    }
}
