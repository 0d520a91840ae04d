/*
 * Action wrapping a non-null UserSubscription, although SettingsState.subscription itself allows
 * null.
 */
package app.settings2

import app.mvi.Action
import com.quarinix.domain.common.subscription.UserSubscription

class UpdateSubscriptionAction(
    val subscription: UserSubscription,
) : Action
