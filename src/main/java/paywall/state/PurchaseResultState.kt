/*
 * MVI action carrying the result of a subscription purchase attempt.
 */
package paywall.state

import app.mvi.Action
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult

internal class PurchaseResultState(val result: PaywallSubsPurchaseResult) : Action
