package paywall.state

import app.mvi.Action

/**
 * Action carrying the plans to show, which replace the state's plan list.
 */
internal class PlansLoaded(
    val plans: List<ConfigOption>,
) : Action
