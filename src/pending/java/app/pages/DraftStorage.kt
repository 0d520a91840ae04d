package app.pages

import draftpages.DraftPageFileStorage

/**
 * Holds the draft page storage that BarcodeSnapper runs detection through.
 */
class DraftStorage(
    val draftPageFileStorage: DraftPageFileStorage,
)
