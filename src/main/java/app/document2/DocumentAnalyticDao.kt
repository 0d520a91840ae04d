package app.document2

/**
 * Room DAO of the document_analytic table; [DocumentAnalyticDaoImpl] is its generated
 * implementation.
 */
interface DocumentAnalyticDao {
    suspend fun getDocumentAnalytic(documentStorageId: String): DocumentAnalyticEntity?

    suspend fun insert(documentAnalytic: DocumentAnalyticEntity)

    suspend fun deleteByDocumentStorageId(documentStorageId: String)
}
