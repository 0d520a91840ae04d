/*
 * Action data class carrying a navigation result for signature processing.
 */
package app.signature3

import app.events.NavigationResult
import app.mvi.Action

data class ProcessSignatureAction(
    val result: NavigationResult,
) : Action
