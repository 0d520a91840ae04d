/*
 * Carries out the purchase-processing steps against Google Play Billing and
 * BillingSubscriptionPort. These steps are querying owned subscriptions, verifying a subscription
 * through the port, waiting for a purchase to reach PURCHASED, and acknowledging it. The
 * callback-based billing calls are wrapped with suspendCoroutine, so callers suspend until the
 * client responds. Non-OK response codes surface as thrown exceptions.
 */
package billing.connect

import app.util2.LogUtils
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.subscription.isActive
import com.quarinix.feature.billing.api.dependencies.BillingSubscriptionPort
import com.quarinix.feature.billing.api.exception.PurchaseNotInPurchasedStateException
import com.quarinix.multiplatform.common.storage.api.entity.hasError
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess
import com.quarinix.multiplatform.common.storage.api.entity.payloadOrThrow
import com.quarinix.multiplatform.common.storage.api.entity.error
import kotlin.coroutines.suspendCoroutine
import billing.PurchaseProcessGateway
import billing.BillingClientHolder
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.PurchasesResponseListener
import com.quarinix.feature.billing.api.exception.QueryPurchasesException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retry.retryUntilLimit

class PurchaseProcessGatewayImpl(
    val billingClientHolder: BillingClientHolder,
    private val subscriptionPort: BillingSubscriptionPort,
) : PurchaseProcessGateway {

    /**
     * Resumes with the SUBS purchases on OK. Any other response code resumes with
     * QueryPurchasesException.
     */
    override suspend fun queryPurchases(): List<Purchase> = suspendCoroutine { continuation ->
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(ProductType.SUBS)
            .build()
        billingClientHolder.getBillingClient().queryPurchasesAsync(params, PurchasesResponseListener { result, purchases ->
            if (result.responseCode == BillingResponseCode.OK) continuation.resume(purchases)
            else continuation.resumeWithException(QueryPurchasesException(result.responseCode, result.debugMessage))
        })
    }

    override suspend fun isSubscriptionActive(
        productId: String,
        token: String,
        purchaseSource: PurchaseSource?,
    ): Boolean {
        val verifyResult = subscriptionPort.verifySubscription(productId, token, purchaseSource)
        // An error result is rethrown rather than returned as false, so callers can tell a failed
        // verification apart from an inactive subscription.
        if (verifyResult.hasError) {
            throw verifyResult.error
        }
        // True only when the result is a success and its payload reports the subscription as
        // active.
        return verifyResult.isSuccess && verifyResult.payloadOrThrow.isActive()
    }

    override suspend fun waitForPurchasedState(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            LogUtils.logDebug("PurchaseProcessGatewayImpl::waitForPurchasedState: Purchase is already in PURCHASED state")
            return
        }

        // Each attempt re-queries purchases and throws PurchaseNotInPurchasedStateException while
        // the state is not PURCHASED, which marks the attempt as failed for retryUntilLimit.
        retryUntilLimit {
            val purchases = queryPurchases()
            // first throws NoSuchElementException when no returned purchase has the same token.
            val currentPurchase = purchases.first { it.purchaseToken == purchase.purchaseToken }
            LogUtils.logDebug("PurchaseProcessGatewayImpl::waitForPurchasedState: Purchase state being checked")
            if (currentPurchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                LogUtils.logWarningWithDefaultTag("PurchaseProcessGatewayImpl::waitForPurchasedState: Purchase is not in PURCHASED state: ${currentPurchase.purchaseState}")
                throw PurchaseNotInPurchasedStateException(currentPurchase.purchaseState)
            }
        }
    }

    /**
     * Delegates to the extension, which skips purchases that are already acknowledged.
     */
    override suspend fun acknowledgePurchase(purchase: Purchase) = tryAcknowledgePurchase(purchase)
}
