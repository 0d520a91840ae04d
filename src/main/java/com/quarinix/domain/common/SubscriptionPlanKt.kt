/*
 * Picks which subscription offers to show, using pricing products and whether a trial may be
 * offered. Both public selectors match offers by product id and a plan tag, and try the
 * alternative tag only when the primary tag finds nothing. Among the matches, the offer with the
 * fewest tags wins. pickDefaultPlan calls last() as its final fallback, so it throws on an empty
 * list.
 */
@file:JvmName("SubscriptionPlanKt")

package com.quarinix.domain.common

import billing.inWholeDays
import com.quarinix.domain.common.subscription.Product

/**
 * Each product plan entry adds at most one offer, and entries with no match are dropped. Within
 * each product, results are ordered shortest period first. Products stay in pricing order.
 */
fun List<SubscriptionPlan>.filterPlans(pricing: List<Product>, isTrialAvailable: Boolean): List<SubscriptionPlan> =
    pricing.flatMap { product ->
        product.plans.mapNotNull { subscriptionProduct ->
            (
                filter { it.isMatched(product.id, subscriptionProduct.planTag, isTrialAvailable) }
                    .takeBasePlan()
                    ?: filter { it.isMatched(product.id, subscriptionProduct.alternativePlanTag, isTrialAvailable) }
                        .takeBasePlan()
                )
        }.sortedBy { it.period.inWholeDays }
    }

/**
 * A null tag never matches, so a missing alternative tag gives no candidate. Trial offers pass
 * only when trials are available.
 */
private fun SubscriptionPlan.isMatched(productId: String, planTag: String?, isTrialAvailable: Boolean): Boolean =
    (isTrialAvailable || !isTrial()) &&
        productId == this.productId &&
        planTag != null && planTag in this.tags

fun SubscriptionPlan.isTrial(): Boolean = trialPeriod != null

// Falls back to the first eligible plan, then to the last plan, when no default plan matches.
fun List<SubscriptionPlan>.pickDefaultPlan(pricing: List<Product>, isTrialAvailable: Boolean): SubscriptionPlan =
    (
        pricing.find { p -> p.plans.any { it.isDefault } }
            ?.let { p -> pricing.flatMap { plans -> plans.plans }.find { gp -> gp.isDefault }?.let { p to it } }
            ?.let { (p, defaultPlan) ->
                filter { it.isMatched(p.id, defaultPlan.planTag, isTrialAvailable) }
                    .takeBasePlan()
                    ?: filter { it.isMatched(p.id, defaultPlan.alternativePlanTag, isTrialAvailable) }
                        .takeBasePlan()
            }
        ) ?: find { isTrialAvailable || !it.isTrial() }
        ?: this.last()

// The base plan is the one carrying the fewest tags.
private fun List<SubscriptionPlan>.takeBasePlan(): SubscriptionPlan? =
    if (size == 1) firstOrNull() else minByOrNull { it.tags.size }
