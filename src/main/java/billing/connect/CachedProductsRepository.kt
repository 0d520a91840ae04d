package billing.connect

import com.android.billingclient.api.ProductDetails

/**
 * The product details of the last successful query; a purchase flow can be launched only for a
 * product found here.
 */
class CachedProductsRepository {
    @get:JvmName("cachedProducts")
    var products: List<ProductDetails> = emptyList()

    fun getProducts(): List<ProductDetails> = products
}
