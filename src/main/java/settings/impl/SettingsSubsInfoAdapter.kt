/*
 * Adapts the billing and subscription-storage gateways to the settings port: the stored
 * subscription is observed as a flow, restores go through the purchase gateway, and a refresh
 * triggers a fetch from storage.
 */
package settings.impl

import com.quarinix.feature.billing.api.PurchaseGateway
import com.quarinix.feature.billing.api.entity.RestorePurchaseResult
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.settings.api.dependencies.SettingsSubsInfoPort
import com.quarinix.feature.settings.api.entity.RestorePurchasesResult
import com.quarinix.domain.common.subscription.UserSubscription
import kotlinx.coroutines.flow.map

class SettingsSubsInfoAdapter(
    private val subscriptionGateway: SubscriptionStorageGateway,
    private val purchaseGateway: PurchaseGateway
) : SettingsSubsInfoPort {

    /**
     * Each emitted subscription, null included, passes through toSubscriptionStatus, which returns
     * it unchanged.
     */
    override fun observeSubscriptionStatus() = subscriptionGateway
            .observeSubscription()
            .map { it.toSubscriptionStatus() }

    /**
     * Maps billing restore results onto the settings result type; any result besides the three
     * named cases becomes Error.
     */
    override suspend fun restoreSubscription() =
        when (purchaseGateway.restorePurchase(null)) {
            RestorePurchaseResult.Ok -> RestorePurchasesResult.Ok
            RestorePurchaseResult.NoActivePurchases -> RestorePurchasesResult.NoPurchases
            RestorePurchaseResult.CannotConnect -> RestorePurchasesResult.NoConnection
            else -> RestorePurchasesResult.Error
        }

    /**
     * The fetched subscription is discarded; nothing is returned to the caller.
     */
    override suspend fun updateSubscriptionStatus() {
        subscriptionGateway.getSubscription()
    }

}

/**
 * Settings shows the subscription itself (active until a date, or not); null until one has been fetched.
 */
private fun UserSubscription?.toSubscriptionStatus(): UserSubscription? = this
