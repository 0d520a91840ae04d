/*
 * Closes out a pending purchase on BillingGatewayImpl by tracking a "Purchase finished" analytics
 * event and then clearing pendingParams. A null pendingParams is reported as an error and no event
 * is tracked. Ok maps to SUCCESS and Error maps to FAIL, while any other result tracks nothing.
 * pendingParams is cleared in every case.
 */
package billing.connect

import app.analytics.EventLogger
import com.quarinix.feature.billing.api.entity.SubsPurchaseResult
import app.events.RestoreStatus as PurchaseFinishedResult

internal fun BillingGatewayImpl.finishPurchase(
    result: SubsPurchaseResult,
) {
    if (pendingParams == null) {
        val exception = Exception("PurchasingParams is null. Cannot send Purchase finished event")
        EventLogger.delegate!!.onError(exception)
    }
    val purchaseFinishedResult = when (result) {
        is SubsPurchaseResult.Ok -> PurchaseFinishedResult.SUCCESS
        SubsPurchaseResult.Error -> PurchaseFinishedResult.FAIL
        else -> null
    }
    if (pendingParams != null && purchaseFinishedResult != null) {
        EventLogger.track(
            "Purchase finished",
            emptyList(),
            Pair("context", pendingParams?.source?.rawValue.orEmpty()),
            Pair("product_id", pendingParams?.plan?.productId.orEmpty()),
            Pair("result", purchaseFinishedResult.value),
        )
    }
    pendingParams = null
}
