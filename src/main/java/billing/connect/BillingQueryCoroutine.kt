/*
 * Turns the holder's asynchronous product-details query into a suspending call that returns
 * whatever BillingResultCallback passes back through the continuation.
 */
package billing.connect

import billing.BillingResultCallback
import com.android.billingclient.api.QueryProductDetailsParams as ExecutionScope
import kotlin.coroutines.suspendCoroutine

class BillingQueryCoroutine(private val billingClient: ProductsGatewayImpl, private val queryParams: ExecutionScope) {

    suspend fun run(): Any? {
        val client = billingClient.billingClientHolder.getBillingClient()

        // Unlike suspendCancellableCoroutine, this suspension ignores cancellation and resumes
        // only through the continuation handed to BillingResultCallback.
        return suspendCoroutine { continuation ->
            client.queryProductDetailsAsync(queryParams, BillingResultCallback(continuation))
        }
    }
}
