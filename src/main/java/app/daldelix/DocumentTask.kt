/*
 * Wraps one of several deferred actions in a Function0 so it can be passed to a runner such as
 * Document.processAndSave; kind picks the branch, and flag either gates the action or is its
 * argument. Kind 0 reads a document's metadata JSON and rebuilds each page model with its optional
 * fields. It then replaces the document's metadata and page list and returns the document. The
 * other kinds run a pending action, toggle a callback or invoke a function, and each of them
 * returns Unit.
 */
package app.daldelix

import action.PendingAction
import android.graphics.PointF
import app.documents.model.DocumentData
import model.DocumentModel as PageDataModel
import model.PageImageSource
import app.util2.JsonArrays
import callback.ToggleCallback
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.model.DocumentQuality
import org.json.JSONObject

/**
 * The type of target must match kind: a Document for 0, a PendingAction for 1, a ToggleCallback
 * for 2 and a Function0 for any other value; a mismatch throws ClassCastException when invoke
 * runs.
 */
class DocumentTask(
    private val kind: Int,
    private val target: Any?,
    private val flag: Boolean
) : Function0<Any?> {

    /**
     * Because flag is false, a missing metadata file yields null instead of a first save.
     */
    constructor(target: Document) : this(0, target, false)
    /**
     * Here flag is the enabled state passed to the callback, not a gate.
     */
    constructor(target: ToggleCallback, flag: Boolean) : this(2, target, flag)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val document = target as Document
                val documentUUID = document.metadata.uuid
                val file = document.storage.getDocumentDir(documentUUID)
                    .resolve("document_metadata.json")
                // When no file exists yet, flag true writes the current fresh metadata and returns
                // the document, while flag false returns null and writes nothing.
                if (!file.exists()) {
                    if (flag) {
                        document.saveMetadata()
                        document
                    } else {
                        null
                    }
                } else {
                    // The casts below expect toMap to turn nested JSON objects and arrays into
                    // maps and lists.
                    val metadata = JsonArrays.run {
                        JSONObject(file.readText()).toMap()
                    }
                    // uuid, creationTimestamp, pages, pdfURI and tiffURI are required, and
                    // getValue throws NoSuchElementException when one is missing. Reading the
                    // timestamp through Number accepts either an Int or a Long from the JSON.
                    val uuid = metadata.getValue("uuid") as String
                    val creationTimestamp = (metadata.getValue("creationTimestamp") as Number).toLong()

                    fun parsePages(value: Any?): List<PageDataModel> {
                        return (value as List<Any?>)
                            .map { item ->
                                (item as Map<String, Any?>).let {
                                    val pageUUID = it.getValue("uuid") as String

                                    // Filters stay null, not empty, when the key is absent or
                                    // holds JSON null, unlike the polygon below.
                                    val filters = if (it.containsKey("filters") && it["filters"] != JSONObject.NULL)
                                        (it["filters"] as List<Any?>).map { filter ->
                                            ParametricFilter(filter as Map<String, Any>)
                                        }.toList()
                                    else null

                                    // A missing polygon becomes an empty list; each point such as
                                    // {x: 0.5, y: 0.25} becomes PointF(0.5f, 0.25f).
                                    val polygon = if (!it.containsKey("polygon")) {
                                        emptyList()
                                    } else {
                                        (it["polygon"] as List<Any?>).map { point ->
                                            val coordinates = point as Map<String, Any?>
                                            PointF(
                                                (coordinates["x"] as Number).toFloat(),
                                                (coordinates["y"] as Number).toFloat()
                                            )
                                        }.toList()
                                    }

                                    // Enum fields are read by name: an absent key or JSON null
                                    // gives null, and a name that matches no constant throws
                                    // IllegalArgumentException.
                                    val documentDetectionStatus =
                                        if (!it.containsKey("documentDetectionStatus") || it["documentDetectionStatus"] == JSONObject.NULL)
                                            null
                                        else
                                            DocumentDetectionStatus.valueOf(it["documentDetectionStatus"] as String)

                                    val documentQuality =
                                        if (!it.containsKey("documentQuality") || it["documentQuality"] == JSONObject.NULL)
                                            null
                                        else
                                            DocumentQuality.valueOf(it["documentQuality"] as String)

                                    val source =
                                        if (!it.containsKey("source") || it["source"] == JSONObject.NULL)
                                            null
                                        else
                                            PageImageSource.valueOf(it["source"] as String)

                                    // Besides uuid, originalImageURI is the only required page
                                    // field; the other image URIs default to null.
                                    val originalImageURI = it.getValue("originalImageURI") as String
                                    val documentImageURI =
                                        if (!it.containsKey("documentImageURI") || it["documentImageURI"] == JSONObject.NULL)
                                            null
                                        else
                                            it["documentImageURI"] as String

                                    val unfilteredDocumentImageURI =
                                        if (!it.containsKey("unfilteredDocumentImageURI") || it["unfilteredDocumentImageURI"] == JSONObject.NULL)
                                            null
                                        else
                                            it["unfilteredDocumentImageURI"] as String

                                    val documentImagePreviewURI =
                                        if (!it.containsKey("documentImagePreviewURI") || it["documentImagePreviewURI"] == JSONObject.NULL)
                                            null
                                        else
                                            it["documentImagePreviewURI"] as String

                                    PageDataModel(
                                        pageUUID,
                                        filters,
                                        polygon,
                                        documentDetectionStatus,
                                        documentQuality,
                                        source,
                                        originalImageURI,
                                        documentImageURI,
                                        unfilteredDocumentImageURI,
                                        documentImagePreviewURI
                                    )
                                }
                            }.toList()
                    }

                    val pages = parsePages(metadata.getValue("pages"))
                    // Files without a size limit get 0, which createProcessParams treats as the
                    // default ImageSizeLimit.
                    val documentImageSizeLimit =
                        if (!metadata.containsKey("documentImageSizeLimit")) 0
                        else (metadata.getValue("documentImageSizeLimit") as Number).toInt()

                    // The stored PDF and TIFF paths are kept as read, and the next saveMetadata
                    // recomputes them from storage.
                    val pdfURI = metadata.getValue("pdfURI") as String
                    val tiffURI = metadata.getValue("tiffURI") as String

                    // The metadata must be replaced before the pages are built, because createPage
                    // hands each editor the document's current metadata.
                    document.metadata = DocumentData(
                        uuid,
                        creationTimestamp,
                        pages,
                        documentImageSizeLimit,
                        pdfURI,
                        tiffURI
                    )
                    
                    // The new list replaces any pages already present instead of merging with
                    // them.
                    document.pagesFlow.value = pages.map { document.createPage(it) }
                    document
                }
            }
            1 -> {
                // flag gates the action, and false skips it.
                if (flag) (target as PendingAction).execute()
                Unit
            }
            2 -> {
                (target as ToggleCallback).setEnabled(flag)
                Unit
            }
            else -> {
                // Unchecked cast, so target must be a function with no arguments; flag false skips
                // the call.
                if (flag) (target as Function0<Any>).invoke()
                Unit
            }
        }
    }
}
