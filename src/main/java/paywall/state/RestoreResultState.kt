/*
 * MVI action carrying the result of a purchase restore attempt.
 */
package paywall.state

import app.mvi.Action
import com.quarinix.feature.paywall.api.entity.PaywallSubsRestoreResult

internal class RestoreResultState(val result: PaywallSubsRestoreResult) : Action
