/*
 * Bridges Play Billing callbacks to a suspended coroutine. Connection setup resumes it with a
 * Boolean, and a product details query resumes it with a ProductQueryOk, ProductQueryEmpty or
 * ProductQueryError. A continuation can be resumed only once, so each instance serves a single
 * callback.
 */
package billing

import app.analytics.EventLogger
import app.util2.BillingResponseCodes
import app.util2.LogUtils.logDebugWithTag
import billing.connect.ProductQueryEmpty
import billing.connect.ProductQueryError
import billing.connect.ProductQueryOk
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class BillingResultCallback(
    private val continuation: Continuation<Any?>,
) : BillingClientStateListener, ProductDetailsResponseListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        // 0: OK
        val connected = result.responseCode == 0
        if (connected) {
            logDebugWithTag("BillingClientHolder", "Billing client connected")
        } else {
            logDebugWithTag("BillingClientHolder", "Billing client couldn't connect")
        }
        continuation.resume(connected)
    }

    // The connection is made again by the next ensureConnected.
    override fun onBillingServiceDisconnected() {}

    override fun onProductDetailsResponse(
        result: BillingResult,
        products: MutableList<ProductDetails>
    ) {
        val code = result.responseCode
        // 0: OK
        val responseOrError = if (code == 0) {
            products.takeIf { it.isNotEmpty() }?.let(::ProductQueryOk) ?: ProductQueryEmpty
        } else {
            ProductQueryError(
                responseCode = code,
                debugMessage = result.debugMessage
            )
        }
        continuation.resume(responseOrError)
        // Logged after the caller is resumed. plan_count sums subscription offers and counts 0 for
        // products without them, so two products with 3 offers and none log product_count 2 and
        // plan_count 3.
        EventLogger.track(
            "Billing product requested",
            emptyList(),
            "product_count" to products.size.toString(),
            "plan_count" to products.sumOf { it.subscriptionOfferDetails?.size ?: 0 }.toString(),
            "response_code" to BillingResponseCodes.toName(result.responseCode).orEmpty(),
            "response_message" to result.debugMessage.orEmpty()
        )
    }
}
