/*
 * Successful purchase outcome, and toString prints the wrapped purchase under the label Ok.
 */
package billing

import com.android.billingclient.api.Purchase

data class PurchaseOk(val purchase: Purchase) : PurchaseFinishedResult() {

    override fun toString(): String = "Ok(purchase=$purchase)"
}
