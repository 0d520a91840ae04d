package app.billing3

import billing.PurchaseFinishedResult

/** The user left the purchase flow. */
object PurchaseCancelled : PurchaseFinishedResult() {
    override fun toString(): String = "Cancelled"
}

/** The store says the user already owns the product. */
object PurchaseAlreadyOwned : PurchaseFinishedResult() {
    override fun toString(): String = "AlreadyOwned"
}

/** Any other billing response code, with the store's message. */
data class PurchaseError(val responseCode: Int, val debugMessage: String) : PurchaseFinishedResult()
