/*
 * MVI action carrying the list of subscription plans that was loaded.
 */
package paywall.state

import app.mvi.Action
import com.quarinix.domain.common.SubscriptionPlan

internal class PlansLoaded(
    val plans: List<SubscriptionPlan>,
) : Action
