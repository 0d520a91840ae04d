/*
 * Abstracts paywall navigation: starting the store purchase flow for a plan from an Activity, and
 * producing events that close the paywall.
 */
package com.quarinix.feature.paywall.api.dependencies

import android.app.Activity
import app.events.Event
import com.quarinix.domain.common.SubscriptionPlan

interface PaywallNavPort {
    suspend fun launchPurchaseFlow(activity: Activity, plan: SubscriptionPlan): Boolean
    fun closePaywallRoute(): Event
    fun closePaywallOnSuccessRoute(): Event
}
