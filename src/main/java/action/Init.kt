package action

import app.mvi.Action

/**
 * The paywall's back request (system back or its close button); it closes only when allowed.
 */
data object Init : Action
