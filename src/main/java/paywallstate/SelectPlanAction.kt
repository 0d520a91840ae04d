package paywallstate

import app.mvi.Action

/**
 * The plan at [index] of the paywall's list was tapped.
 */
internal data class SelectPlanAction(val index: Int) : Action
