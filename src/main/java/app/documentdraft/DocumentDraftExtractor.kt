package app.documentdraft

/**
 * Splits the scanned pages into document drafts; the scanner settings may set their own, otherwise
 * the default extractor is used.
 */
interface DocumentDraftExtractor
