package app.signature.db

/**
 * Room DAO of the signatures table; [SignatureMetadataDao] is its generated implementation.
 */
interface SignatureDaoContract
