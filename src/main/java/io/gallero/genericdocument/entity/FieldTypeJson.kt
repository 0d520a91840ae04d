/*
 * Converts a parsed JSON map into a Field.Type; getValue throws if any key is missing.
 */
package io.gallero.genericdocument.entity

import org.json.JSONObject

object FieldTypeJson {

    @JvmStatic
    fun fromJson(source: Map<String, Any?>): Field.Type =
        Field.Type(
            name = source.getValue("name") as String,
            fullName = source.getValue("fullName") as String,
            normalizedName = source.getValue("normalizedName") as String,
            commonType = if (source.getValue("commonType") != "NONE") {
                // The string "NONE" maps to null; any other string must match a CommonFieldType
                // constant, or valueOf throws.
                CommonFieldType.valueOf(source.getValue("commonType") as String)
            } else null,
            listIndex = if (source.getValue("listIndex") != JSONObject.NULL) {
                (source.getValue("listIndex") as Number).toInt()
            } else null,
        )
}
