/*
 * Decides whether the text recognizer may open by asking the subscription gateway, and checks
 * stored subscription data only when the quick active-subscription check says no.
 */
package app.flow.textrecognizer

import app.tracking.hasActiveSubscription
import com.quarinix.domain.common.subscription.isActive
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.viewer.api.dependencies.ViewerSubsInfoPort
import com.quarinix.feature.viewer.api.entity.CanOpenTextRecognizerResult
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrThrow
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess

class ViewerSubsInfoAdapter(
    private val subsGateway: SubscriptionStorageGateway,
) : ViewerSubsInfoPort {

    override suspend fun canOpenTextRecognizer(): CanOpenTextRecognizerResult {
        if (hasActiveSubscription(subsGateway)) return CanOpenTextRecognizerResult.Ok(true)
        // A failed read gives Error rather than Ok(false), so callers can tell "not subscribed"
        // apart from "status unknown".
        val result = subsGateway.getSubscription()
        return if (result.isSuccess) {
            CanOpenTextRecognizerResult.Ok(result.getPayloadOrThrow().isActive())
        } else {
            CanOpenTextRecognizerResult.Error
        }
    }
}
