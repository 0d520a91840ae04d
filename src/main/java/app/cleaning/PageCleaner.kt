package app.cleaning

import app.storage.SdkContextHolder

/**
 * Clears the stored and draft files of pages; each one keeps its own SdkContextHolder.
 */
class PageCleaner(
    documentStoreStrategy: SdkContextHolder,
)
