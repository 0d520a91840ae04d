package purchases

import app.billing3.PurchaseAlreadyOwned
import app.billing3.PurchaseCancelled
import app.billing3.PurchaseError
import billing.BillingClientHolder
import billing.PurchaseOk
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Turns the store's purchase updates into PurchaseResults on the holder's events flow: one
 * PurchaseOk per purchase reported with OK. The holder passes false as the second argument;
 * nothing in the sources reads it.
 */
internal class DefaultPurchasesUpdatedListener(
    private val holder: BillingClientHolder,
    @Suppress("unused") private val flag: Boolean,
) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        when (result.responseCode) {
            BillingResponseCode.OK -> purchases.orEmpty().forEach { holder.events.tryEmit(PurchaseOk(it)) }
            BillingResponseCode.USER_CANCELED -> holder.events.tryEmit(PurchaseCancelled)
            BillingResponseCode.ITEM_ALREADY_OWNED -> holder.events.tryEmit(PurchaseAlreadyOwned)
            else -> holder.events.tryEmit(PurchaseError(result.responseCode, result.debugMessage))
        }
    }
}
