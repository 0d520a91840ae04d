/*
 * Action wrapping a navigation result to scroll to; as a data class, it compares by value.
 */
package app.viewer

import app.events.NavigationResult
import app.mvi.Action

data class ProcessScrollToAction(val result: NavigationResult) : Action
