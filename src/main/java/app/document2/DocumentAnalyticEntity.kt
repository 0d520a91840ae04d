/*
 * Immutable value record of a storage id, analytic id, open counter and upload flag.
 */
package app.document2

data class DocumentAnalyticEntity(
    val documentStorageId: String,
    val analyticId: String,
    val openCounter: Int,
    val isUploaded: Boolean
)
