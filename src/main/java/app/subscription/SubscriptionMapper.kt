/*
 * Maps a billing subscription response to a UserSubscription entity, and passes that entity
 * through unchanged as the payload.
 */
package app.subscription

import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.billingstorage.internal.data.api.SubscriptionResponse
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralDataMapper

internal class SubscriptionMapper : GeneralDataMapper<UserSubscription, SubscriptionResponse, UserSubscription> {
    override fun responseToEntity(response: SubscriptionResponse) = with(response as SubscriptionResponse) {
        // A null isActive counts as inactive. An active response must carry productId and
        // expirationTime, or the !! throws a NullPointerException, while a missing auto-renew flag
        // defaults to false.
        if (isActive == true) {
            UserSubscription.Active(
                UserSubscription.Details(
                    productId!!,
                    expirationTime!!,
                    isAutoRenewEnabled ?: false,
                ),
            )
        } else {
            // An inactive response with an expiration time becomes Expired, and one without
            // becomes Inactive.
            if (expirationTime == null) UserSubscription.Inactive
            else UserSubscription.Expired
        }
    }

    override fun entityToPayload(entity: UserSubscription) = entity as UserSubscription

    override fun responseToPayload(response: SubscriptionResponse) = super.responseToPayload(response as SubscriptionResponse) as UserSubscription
}
