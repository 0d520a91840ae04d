/*
 * Holds one plan row's display data: price text, plan, selection and optional badge.
 */
package app.paywall

import com.quarinix.domain.common.SubscriptionPlan

internal data class PlanScreenData(
    val priceText: String,
    val plan: SubscriptionPlan,
    val isSelected: Boolean,
    val badge: BadgeScreenData?,
)
