/*
 * Feeds the paywall reducer with the results of subscription calls (plan loads, purchase and
 * restore outcomes) plus a back-allow action, all merged into one output flow. States are read
 * only to follow buyingState, and successful purchases or restores are also reported as a positive
 * PaywallScreenResult on resultDispatcher.
 */
package paywall2

import com.quarinix.feature.paywall.api.dependencies.SubscriptionPort
import com.quarinix.multiplatform.common.storage.api.entity.getErrorOrNull
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import app.events.EventStream
import com.quarinix.domain.common.PaywallScreenResult
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
import com.quarinix.feature.paywall.api.entity.PaywallSubsRestoreResult
import kotlinx.coroutines.flow.onEach
import paywall.state.EmptyResult
import paywall.state.PaywallState
import paywall.state.RestoreResultState
import paywallstate.AllowBackAction
import kotlinx.coroutines.flow.take
import flowfilters.FilteredFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import app.mvi.Epic
import paywallstate.ShowErrorAction as PlansFailed
import paywall.state.PlansLoaded
import paywall.state.PurchaseResultState

class PaywallPlansActor(
    val subscriptionPort: SubscriptionPort,
    val resultDispatcher: EventStream<PaywallScreenResult>,
) : Epic<Any?, Any?> {

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // Loads the plans once on start and again on every matching action.
        val initialPlans = flow { emit(fetchSubscriptionPlans(this@PaywallPlansActor)) }
        // Each matching action triggers a fresh fetch, and map waits for one fetch to finish
        // before starting the next.
        val requestedPlans = FilteredFlow(actions, 22)
            .map { fetchSubscriptionPlans(this@PaywallPlansActor) }

        // Only changes of buyingState restart the purchase wait below, so other state updates
        // never reach it.
        val distinctStates = states.distinctUntilChangedBy { (it as PaywallState).buyingState }
        val purchaseResults = distinctStates
            .transformLatest {
                // Suspends until the purchase-result flow emits, then takes only that first value. A
                // purchase that ends otherwise (its flow not launched) ends the wait with it.
                if ((it as PaywallState).buyingState == EmptyResult) emit(PurchaseResultState(subscriptionPort.observeSubsPurchaseResult().take(1).first()))
            }
            // A purchase that went through is the paywall's result for the screen that opened it.
            .onEach { if (it.result == PaywallSubsPurchaseResult.Ok) resultDispatcher.emit(PaywallScreenResult(true)) }

        // Output order across branches follows completion time, not the order of this list.
        return merge(
            initialPlans,
            requestedPlans,
            purchaseResults,
            FilteredFlow(actions, 23).transformLatest {
                val restored = subscriptionPort.restorePurchase()
                // The screen result is sent before the restore state is emitted to the reducer.
                if (restored == PaywallSubsRestoreResult.Ok) resultDispatcher.emit(PaywallScreenResult(true))
                emit(RestoreResultState(restored))
            },
            FilteredFlow(actions, 24).transformLatest { emit(AllowBackAction) },
        )
    }

    companion object {
        /**
         * A present payload becomes PlansLoaded. Otherwise PlansFailed carries the error message,
         * which is null when the result holds no error either.
         */
        private suspend fun fetchSubscriptionPlans(source: PaywallPlansActor): Any {
            val result = source.subscriptionPort.getSubscriptionPlans()
            val plans = result.getPayloadOrNull()
            return if (plans != null) {
                PlansLoaded(plans)
            } else {
                PlansFailed(result.getErrorOrNull()?.message)
            }
        }
    }
}
