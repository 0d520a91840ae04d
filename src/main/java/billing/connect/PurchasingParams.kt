/*
 * Plan and optional source of the purchase flow being launched.
 */
package billing.connect

import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.SubscriptionPlan

internal data class PurchasingParams(
    val plan: SubscriptionPlan,
    val source: PurchaseSource?
)
