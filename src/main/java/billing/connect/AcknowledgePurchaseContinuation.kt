/*
 * Suspends the caller until Google Play Billing acknowledges a purchase, wrapping the
 * callback-based acknowledgePurchase call as a suspending extension on PurchaseProcessGatewayImpl.
 * A purchase that is already acknowledged returns at once without a request. An OK response
 * resumes normally, and any other response code resumes with PurchaseAcknowledgementException
 * carrying the code and debug message.
 */
package billing.connect

import app.util2.LogUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.quarinix.feature.billing.api.exception.PurchaseAcknowledgementException
import kotlin.coroutines.resumeWithException
import com.android.billingclient.api.Purchase
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun PurchaseProcessGatewayImpl.tryAcknowledgePurchase(purchase: Purchase) {
    suspendCoroutine<Unit> { continuation ->
        if (purchase.isAcknowledged) {
            LogUtils.logDebug("PurchaseProcessGatewayImpl::tryAcknowledgePurchase: Purchase is already acknowledged")
            // The return that follows is needed so that no request is sent and the continuation is
            // not resumed a second time, which suspendCoroutine rejects.
            continuation.resume(Unit)
            return@suspendCoroutine
        }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        LogUtils.logDebug("PurchaseProcessGatewayImpl::tryAcknowledgePurchase: Purchase acknowledge request")
        billingClientHolder.getBillingClient().acknowledgePurchase(
            params,
            AcknowledgePurchaseResponseListener { result ->
                if (result.responseCode == BillingResponseCode.OK) continuation.resume(Unit)
                else continuation.resumeWithException(PurchaseAcknowledgementException(result.responseCode, result.debugMessage))
            }
        )
    }
}
