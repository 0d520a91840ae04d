package flowfilters

import action.Init
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
import com.quarinix.feature.paywall.api.entity.PaywallSubsRestoreResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import paywall.state.PlansLoaded
import paywall.state.PurchaseResultState
import paywall.state.RestoreResultState
import paywallstate.ResetPaywallAction
import paywallstate.RestoreStartedAction
import paywallstate.ShowErrorAction

/**
 * The paywall epics' filters; the label picks which values of [upstream] pass: 19 back requests,
 * 20 a successful purchase or restore, 22 retries,
 * 23 restore requests, 24 the end of loading the plans (loaded or failed).
 */
internal class FilteredFlow(
    private val upstream: Flow<*>,
    private val label: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value ->
            val passes = when (label) {
                19 -> value is Init
                20 -> (value is PurchaseResultState && value.result == PaywallSubsPurchaseResult.Ok) ||
                    (value is RestoreResultState && value.result == PaywallSubsRestoreResult.Ok)
                22 -> value is ResetPaywallAction
                23 -> value is RestoreStartedAction
                else -> value is PlansLoaded || value is ShowErrorAction
            }
            if (passes) collector.emit(value)
        }
    }
}
