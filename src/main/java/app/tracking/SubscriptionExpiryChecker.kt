/*
 * Decides whether the last saved subscription still counts as active by checking that its
 * expiration time lies after the current GMT time.
 */
package app.tracking

import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import java.time.ZoneId
import java.time.ZonedDateTime

suspend fun hasActiveSubscription(gateway: SubscriptionStorageGateway): Boolean {
    // Any saved subscription that is not Active gives null here, and the function then returns
    // false.
    val subscription = gateway.getLastSavedSubscription() as? UserSubscription.Active
    val granted = subscription
        ?.details
        ?.expirationTime
        ?.toInstant()
        ?.atZone(ZoneId.systemDefault())
        ?.toLocalDateTime()
        ?.atZone(ZoneId.of("GMT"))
        ?.isAfter(ZonedDateTime.now(ZoneId.of("GMT")))
        ?: false
    return granted
}
