/*
 * Action that carries a NavigationResult into the action pipeline.
 */
package state

import app.events.NavigationResult
import app.mvi.Action

internal class ResultAction(val result: NavigationResult) : Action
