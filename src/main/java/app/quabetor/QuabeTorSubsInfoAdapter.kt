/*
 * Answers whether the user may export. It returns true at once when hasActiveSubscription reports
 * an active subscription. Otherwise it reads the stored subscription and returns whether that is
 * active. When that read fails it returns Error instead of Ok(false).
 */
package app.quabetor

import app.tracking.hasActiveSubscription
import com.quarinix.domain.common.subscription.isActive
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorSubsInfoPort
import com.quarinix.feature.quabetor.api.entity.QuabeTorCanExportResult
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrThrow
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess

class QuabeTorSubsInfoAdapter(
    val subsGateway: SubscriptionStorageGateway,
) : QuabeTorSubsInfoPort {

    override suspend fun canExport(): QuabeTorCanExportResult =
        if (hasActiveSubscription(subsGateway)) {
            QuabeTorCanExportResult.Ok(true)
        } else {
            val userSubscription = subsGateway.getSubscription()
            if (userSubscription.isSuccess) {
                QuabeTorCanExportResult.Ok(userSubscription.getPayloadOrThrow().isActive())
            } else {
                QuabeTorCanExportResult.Error
            }
        }
}
