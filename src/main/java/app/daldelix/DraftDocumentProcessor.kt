package app.daldelix

/**
 * Turns document drafts into finished documents, through the composer the SDK picks for them.
 */
interface DraftDocumentProcessor
