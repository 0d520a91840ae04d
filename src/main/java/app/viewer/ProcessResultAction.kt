/*
 * Action wrapping a navigation result; as a plain class, it compares by reference.
 */
package app.viewer

import app.events.NavigationResult
import app.mvi.Action

class ProcessResultAction(val result: NavigationResult) : Action
