package app.document2

import paywall.DocumentPagerDao

/**
 * The document preview DAO that [DocumentDao3] implements: the root folder's paging queries of
 * [DocumentPagerDao].
 */
interface SignatureDao : DocumentPagerDao
