/*
 * Loads the product details for one fixed subscription product id from Google Play Billing and
 * maps its offers to sorted SubscriptionPlan values. getAvailableProducts first makes sure the
 * billing client is connected. It then takes a mutex and runs the product-details query on the io
 * dispatcher through BillingQueryCoroutine. A successful result is cached in
 * CachedProductsRepository before the plans are built. Query errors and empty results map to their
 * own GetBillingProductsResult errors.
 */
package billing.connect

import app.util2.toSubscriptionPlan
import billing.BillingClientHolder
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.BillingClient.ProductType
import com.quarinix.domain.common.SubscriptionPlan
import com.quarinix.feature.billing.api.ProductsGateway
import com.quarinix.feature.billing.api.entity.GetBillingProductsResult
import app.flow6.Constants
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ProductsGatewayImpl(
    val billingClientHolder: BillingClientHolder,
    private val cachedProductsRepo: CachedProductsRepository,
    private val dispatchers: Constants,
) : ProductsGateway {

    /**
     * Serialises concurrent calls so that only one product query runs at a time and the cached
     * products are written by one caller at a time.
     */
    private val mutex = Mutex()

    override suspend fun getAvailableProducts(): GetBillingProductsResult {
        // A failed connection returns CannotConnectError before the lock is taken, so no query is
        // made.
        if (!billingClientHolder.ensureConnected()) {
            return GetBillingProductsResult.CannotConnectError
        }
        return mutex.withLock {
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("com.quarinix.scanner.subs.unlimited")
                    .setProductType(ProductType.SUBS)
                    .build()
            )
            val queryArgs = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
            val queryProductDetailsParams = queryArgs.build()
            when (
                val productDetailsResult =
                    withContext(dispatchers.io) {
                        BillingQueryCoroutine(this@ProductsGatewayImpl, queryProductDetailsParams).run() as ProductQueryResult
                    }
            ) {
                is ProductQueryError -> GetBillingProductsResult.Error(
                    debugMessage = productDetailsResult.debugMessage,
                    responseCode = productDetailsResult.responseCode
                )
                ProductQueryEmpty -> GetBillingProductsResult.NoProductsError
                is ProductQueryOk -> {
                    // The cache receives every returned ProductDetails, including products whose
                    // offers produce no plan below.
                    cachedProductsRepo.products = productDetailsResult.productDetails
                    val subscriptionPlans: MutableList<SubscriptionPlan> = mutableListOf()
                    // Products with null offer details add nothing, and the labelled return skips
                    // only the current offer when toSubscriptionPlan yields null.
                    productDetailsResult.productDetails.forEach { productDetails ->
                        productDetails.subscriptionOfferDetails?.forEach { offerDetails ->
                            subscriptionPlans.add(
                                toSubscriptionPlan(productDetails, offerDetails) ?: return@forEach
                            )
                        }
                    }
                    GetBillingProductsResult.Ok(
                        subscriptionPlans.sortedBy {
                            // Plans are ranked by the first substring their productId contains:
                            // week 1, month 2, year 3, quarter 4, anything else 5. An id
                            // containing both "month" and "year" ranks 2. sortedBy is stable, so
                            // plans with equal rank keep query order.
                            when {
                                it.productId.contains("week") -> 1

                                it.productId.contains("month") -> 2

                                it.productId.contains("year") -> 3

                                it.productId.contains("quarter") -> 4

                                else -> 5
                            }
                        }
                    )
                }
            }
        }
    }
}
