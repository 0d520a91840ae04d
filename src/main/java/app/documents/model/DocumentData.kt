package app.documents.model

import model.DocumentModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * A document's saved metadata, written as document_metadata.json. The keys of toJson are the ones
 * DocumentTask reads back; a documentImageSizeLimit of 0 means the default limit, and optional
 * page fields are written as JSON null.
 */
data class DocumentData(
    val uuid: String,
    val creationTimestamp: Long,
    var pages: List<DocumentModel>,
    val documentImageSizeLimit: Int,
    var pdfURI: String,
    var tiffURI: String,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("uuid", uuid)
        .put("creationTimestamp", creationTimestamp)
        .put("pages", JSONArray(pages.map { pageJson(it) }))
        .put("documentImageSizeLimit", documentImageSizeLimit)
        .put("pdfURI", pdfURI)
        .put("tiffURI", tiffURI)

    private fun pageJson(page: DocumentModel): JSONObject = JSONObject()
        .put("uuid", page.imageId)
        .put("filters", page.filters?.let { list -> JSONArray(list.map { it.toJson() }) } ?: JSONObject.NULL)
        .put("polygon", JSONArray(page.polygon.map { JSONObject().put("x", it.x.toDouble()).put("y", it.y.toDouble()) }))
        .put("documentDetectionStatus", page.detectionStatus?.name ?: JSONObject.NULL)
        .put("documentQuality", page.documentQuality?.name ?: JSONObject.NULL)
        .put("source", page.source?.name ?: JSONObject.NULL)
        .put("originalImageURI", page.originalImagePath)
        .put("documentImageURI", page.documentImagePath ?: JSONObject.NULL)
        .put("unfilteredDocumentImageURI", page.unfilteredDocumentImagePath ?: JSONObject.NULL)
        .put("documentImagePreviewURI", page.documentPreviewPath ?: JSONObject.NULL)
}
