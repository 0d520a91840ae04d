package app.document2

/**
 * Room DAO of the document_analytic table; [DocumentAnalyticDaoImpl] is its generated
 * implementation.
 */
interface DocumentAnalyticDao {
    suspend fun getDocumentAnalytic(documentId: String): DocumentAnalyticEntity?

    suspend fun insert(documentAnalytic: DocumentAnalyticEntity)

    suspend fun deleteByDocumentStorageId(documentStorageId: String)

    suspend fun update(documentAnalytic: DocumentAnalyticEntity)

    suspend fun insertOrUpdateDocumentAnalytic(documentAnalytic: DocumentAnalyticEntity)
}
