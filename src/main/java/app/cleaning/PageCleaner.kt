package app.cleaning

import app.storage.SdkContextHolder

/**
 * The type of the page file cleaner that DocumentProcessingEnv is handed, built from its SdkContextHolder.
 * No compiling code calls a member of it yet, so none is declared.
 */
class PageCleaner(
    documentStoreStrategy: SdkContextHolder,
)
