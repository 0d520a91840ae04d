package app.documentdraft

/**
 * The type that DocumentProcessingEnv is handed for splitting scanned pages into document drafts.
 * No compiling code calls a member of it yet, so none is declared.
 */
interface DocumentDraftExtractor
