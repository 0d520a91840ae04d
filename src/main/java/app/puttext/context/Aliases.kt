package app.puttext.context

/** The put-text screen's context holder, as ModuleDefinitions kind 17 names it. */
internal typealias PutTextContextHolder = editor.text.state.ContextHolder
