package app.document2

/**
 * The document preview DAO that [DocumentDao3] implements. It declares no query of its own.
 */
interface SignatureDao
