package app.document

import app.mvi.Action

/*
 * Actions under the names app.reducers.StateReducer gives them: the page in view
 * (document.PageSelectionEvent), the preview's add-page button (AddClick) and the dismissal of its
 * delete dialog (HideDetailsAction).
 */

typealias PageIndexAction = document.PageSelectionEvent

typealias OpenAddPageAction = app.preview.document.AddClick

val DismissAction: Action get() = app.camera2.HideDetailsAction.INSTANCE

/** Leaves the screen; a pending signature delete outlives it (StateReducer kind 2). */
object NavigateAction : Action
