package app.cleaning

import app.storage.SdkContextHolder
import app.zenlavel.PageDetectionProcessor
import page.draft.DraftPageStorageProcessor

/**
 * The page file cleaner (the SDK component's createPageStorage): DeletePagesFlow removes draft
 * pages through its draft page storage processor.
 */
class PageCleaner(
    documentStoreStrategy: SdkContextHolder,
    pageProcessor: PageDetectionProcessor,
    val draftPageStorageProcessor: DraftPageStorageProcessor,
)
