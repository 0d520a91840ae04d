/*
 * Implements the billing subscription port by forwarding each verification request, with its
 * receipt, signature and optional purchase source, unchanged to the subscription storage gateway.
 */
package app.billing

import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.billing.api.dependencies.BillingSubscriptionPort
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway

class BillingSubscriptionAdapter(
    private val subsGateway: SubscriptionStorageGateway
) : BillingSubscriptionPort {
    override suspend fun verifySubscription(
        receipt: String,
        signature: String,
        source: PurchaseSource?
    ) = subsGateway.verifyStoreSubscription(receipt, signature, source)
}
