/*
 * Rebuilds a Field from a map-shaped JSON object, handing the type, OCR value and polygon points
 * to their own JSON readers.
 */
package io.gallero.genericdocument.entity

import org.json.JSONObject

internal object FieldJson {
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): Field {
        // The type, value and validationStatus keys must exist, or getValue throws
        // NoSuchElementException. JSONObject.NULL marks an explicit null, a missing polygonInRoot
        // gives an empty list, and image is never read.
        return Field(
            type = FieldTypeJson.fromJson(source.getValue("type") as Map<String, Any?>),
            value = if (source.getValue("value") != JSONObject.NULL) OcrResultJson.fromJson(source.getValue("value") as Map<String, Any?>) else null,
            image = null,
            polygonInRoot = if (source.containsKey("polygonInRoot")) (source["polygonInRoot"] as List<Any?>).map { PointFJson.fromJson(it as Map<String, Any?>) }.toList() else emptyList(),
            validationStatus = if (source.getValue("validationStatus") != JSONObject.NULL)
                // toJson writes the name upper-cased, so the name is matched in that form.
                ValidationStatus.values().first { it.toJson() == source.getValue("validationStatus") }
            else
                null
        )
    }
}
