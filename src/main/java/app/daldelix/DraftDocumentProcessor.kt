package app.daldelix

/**
 * The type that DocumentProcessingEnv is handed for turning document drafts into documents.
 * No compiling code calls a member of it yet, so none is declared.
 */
interface DraftDocumentProcessor
