/*
 * Turns the billing library's integer response codes into their constant names for analytics
 * labels. The lookup is a when over thirteen BillingResponseCode constants. Any other code gives
 * null rather than a placeholder, so callers must handle null.
 */
package app.util2

import com.android.billingclient.api.BillingClient.BillingResponseCode

/** Names of the billing library's response codes, for analytics. */
object BillingResponseCodes {
    /**
     * A code the library adds later falls to else and gets null until a branch is added here.
     */
    fun toName(code: Int): String? = when (code) {
        BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
        BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
        BillingResponseCode.OK -> "OK"
        BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
        BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
        BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
        BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
        BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
        BillingResponseCode.ERROR -> "ERROR"
        BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
        BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
        BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
        else -> null
    }
}

/**
 * This is the extension form of toName, so a code can be named as code.responseCodeToString().
 */
fun Int.responseCodeToString(): String? = BillingResponseCodes.toName(this)
