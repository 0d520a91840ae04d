package importfrom

/** What the import-from screen is asked to open: the image picker or the document picker. */
sealed interface ImportFromEvent {
    object PickImages : ImportFromEvent
    object PickDocument : ImportFromEvent
}
