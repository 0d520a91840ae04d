/*
 * Action carrying a PageStatus value to set as the web view state.
 */
package app.reducers

import app.mvi.Action

data class SetWebViewStateAction(val state: PageStatus) : Action
