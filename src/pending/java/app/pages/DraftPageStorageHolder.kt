package app.pages

import app.storage.DraftPageStorageProcessor

/**
 * Supplies the draft and page storages that MoveDraftPagesFlow moves between.
 */
internal class DraftPageStorageHolder(
    val draftPageStorageProcessor: DraftPageStorageProcessor,
)
