package app.purchase

import android.app.Activity
import com.quarinix.domain.common.SubscriptionPlan
import com.quarinix.feature.billing.api.PurchaseGateway
import com.quarinix.feature.billing.api.entity.LaunchPurchaseFlowResult
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.paywall.api.dependencies.PaywallNavPort
import app.events.BackDestination
import app.events.Event

/**
 * Launches the store's purchase flow for a plan chosen on the paywall, with the paywall's purchase
 * source. True when the flow was launched; its result arrives later on the purchase-result flow.
 * As the paywall's navigation it also closes the paywall, after a purchase as otherwise.
 */
class PaywallPurchaseUseCase(
    private val params: PaywallScreenParams,
    private val purchaseGateway: PurchaseGateway,
) : PaywallNavPort {
    override suspend fun launchPurchaseFlow(activity: Activity, plan: SubscriptionPlan): Boolean =
        purchaseGateway.launchBillingFlow(activity, plan, params.source) == LaunchPurchaseFlowResult.Ok

    override fun closePaywallRoute(): Event = BackDestination

    override fun closePaywallOnSuccessRoute(): Event = BackDestination
}
