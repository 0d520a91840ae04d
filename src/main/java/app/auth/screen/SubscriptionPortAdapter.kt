/*
 * Exposes the billing storage gateway's subscription lookup to the authentication feature, passing
 * force straight through as forceUpdate.
 */
package app.auth.screen

import com.quarinix.feature.authentication.api.dependencies.SubscriptionPort
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway

class SubscriptionPortAdapter(
    private val subscriptionStorageGateway: SubscriptionStorageGateway
) : SubscriptionPort {
    override suspend fun getSubscription(force: Boolean) =
        subscriptionStorageGateway.getSubscription(forceUpdate = force)
}
