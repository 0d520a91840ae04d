/*
 * Starts the purchase flow for the selected plan of a PaywallViewModel: it reads the store's
 * current state once, logs the tap, then hands the plan to the nav port. When there is no plan, or
 * the launch returns false, an Unknown purchase error is dispatched to the store instead.
 */
package paywall

import app.analytics.EventLogger
import android.app.Activity
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
import kotlinx.coroutines.flow.first
import paywall.state.PurchaseResultState

class SubscribeLauncher(
    private val viewModel: PaywallViewModel,
    private val activity: Activity,
) {
    suspend fun launch() {
        // A null state and an index outside the plans both yield no plan.
        val selectedPlan = viewModel.store.stateFlow().first()?.run { plans.getOrNull(selectedPlanIndex) }
        EventLogger.track(
            "Tap subscribe",
            emptyList(),
            "context" to (viewModel.params.source?.rawValue.orEmpty()),
            "product_id" to (selectedPlan?.productId ?: "no_productId_error"),
            "type" to "main"
        )
        if (selectedPlan == null) {
            viewModel.dispatch(
                PurchaseResultState(
                    PaywallSubsPurchaseResult.Error.Unknown
                )
            )
            EventLogger.onError(IllegalStateException("There is no selected plan on paywall, while trying to launch billing"))
            return
        }
        val isFlowLaunched = viewModel.navPort.launchPurchaseFlow(activity, selectedPlan)
        if (!isFlowLaunched) {
            viewModel.dispatch(PurchaseResultState(PaywallSubsPurchaseResult.Error.Unknown))
        }
    }
}
