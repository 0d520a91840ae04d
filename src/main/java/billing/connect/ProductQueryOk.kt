/*
 * Successful product query result, holding the product details that the query returned.
 */
package billing.connect

import com.android.billingclient.api.ProductDetails

data class ProductQueryOk(
    val productDetails: MutableList<ProductDetails>
) : ProductQueryResult() {

    override fun toString(): String = "Ok(productDetails=$productDetails)"
}
