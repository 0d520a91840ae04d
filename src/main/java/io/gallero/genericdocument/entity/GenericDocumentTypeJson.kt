/*
 * Rebuilds a GenericDocument.Type from a decoded JSON map. It reads the same four keys that
 * GenericDocument.Type.toJson writes.
 */
package io.gallero.genericdocument.entity

import org.json.JSONObject

object GenericDocumentTypeJson {
    /**
     * getValue throws NoSuchElementException on a missing key, and each cast throws on a wrong
     * type. A listIndex equal to JSONObject.NULL becomes null, and any other Number is truncated
     * to Int.
     */
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): GenericDocument.Type = GenericDocument.Type(
        name = source.getValue("name") as String,
        fullName = source.getValue("fullName") as String,
        normalizedName = source.getValue("normalizedName") as String,
        listIndex = if (source.getValue("listIndex") != JSONObject.NULL) {
            (source.getValue("listIndex") as Number).toInt()
        } else null
    )
}
