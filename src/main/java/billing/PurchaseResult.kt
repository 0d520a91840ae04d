package billing

/**
 * What the purchases listener reports for a purchase flow: PurchaseOk, PurchaseFailed, or
 * app.billing3's PurchaseCancelled, PurchaseAlreadyOwned and PurchaseError.
 */
abstract class PurchaseResult

/** A result that ends a purchase flow; BillingGatewayImpl passes on only these. */
abstract class PurchaseFinishedResult : PurchaseResult()

/** The store reported the purchase, but the server did not confirm an active subscription. */
object PurchaseFailed : PurchaseFinishedResult() {
    override fun toString(): String = "Failed"
}
