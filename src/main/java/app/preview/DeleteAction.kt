package app.preview

/** The preview's delete-dialog confirmation, as StateReducer kind 1 names it. */
typealias DeleteAction = preview.DeleteAction
