package billing

import com.android.billingclient.api.Purchase
import com.quarinix.domain.common.PurchaseSource

/** The steps of processing a store purchase: state, server verification, acknowledgement. */
interface PurchaseProcessGateway {
    suspend fun queryPurchases(): List<Purchase>

    suspend fun waitForPurchasedState(purchase: Purchase)

    suspend fun isSubscriptionActive(productId: String, token: String, purchaseSource: PurchaseSource?): Boolean

    suspend fun acknowledgePurchase(purchase: Purchase)
}
