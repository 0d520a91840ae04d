package app.editor.text

/** The put-text screen's "clear the selection" action and its state, as StateReducer kind 3 names them. */
typealias TextIdleAction = editor.text.TextIdleAction

typealias TextIdleState = editor.text.ClearTextSelection
