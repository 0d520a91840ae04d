/*
 * Serializes the scan entities into org.json objects, with GenericDocument.toJson as the top
 * level. It recurses through fields, child documents and point lists, and each part delegates to
 * the matching toJson of its own parts. Enum values become strings. Most absent optional values
 * become JSONObject.NULL so their key stays present.
 */
package io.gallero.genericdocument.entity

import android.graphics.PointF
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Locale.ROOT keeps uppercasing independent of the device locale, so a name containing "i" cannot
 * turn into a dotted or dotless variant on some locales.
 */
fun ValidationStatus.toJson(): String = this.name.uppercase(Locale.ROOT)

fun CommonFieldType.toJson(): String = name

fun OcrResult.toJson() = with(JSONObject()) {
    put("text", text)
    put("confidence", confidence)
    this
}

fun Field.Type.toJson() = with(JSONObject()) {
    put("name", name)
    put("fullName", fullName)
    put("normalizedName", normalizedName)
    // A missing commonType is written as the string "NONE", whereas a missing listIndex on the
    // next line is written as JSONObject.NULL.
    put("commonType", commonType?.toJson() ?: "NONE")
    // org.json drops a key when put is given plain null, so JSONObject.NULL is needed to keep
    // "listIndex" present with a JSON null.
    put("listIndex", listIndex ?: JSONObject.NULL)
    this
}

fun Field.toJson() = with(JSONObject()) {
    put("type", type.toJson())
    put("value", value?.toJson() ?: JSONObject.NULL)
    put("polygonInRoot", with(JSONArray()) {
        polygonInRoot.forEach { put(it.toJson()) }
        this
    })
    put("validationStatus", validationStatus?.toJson() ?: JSONObject.NULL)
    this
}

fun GenericDocument.Type.toJson() = with(JSONObject()) {
    put("name", name)
    put("fullName", fullName)
    put("normalizedName", normalizedName)
    put("listIndex", listIndex ?: JSONObject.NULL)
    this
}

fun GenericDocument.toJson(): JSONObject = with(JSONObject()) {
    put("type", type.toJson())
    put("fields", with(JSONArray()) {
        fields.forEach {
            put(it.toJson())
        }
        this
    })
    put("children", with(JSONArray()) {
        children.forEach {
            put(it.toJson())
        }
        this
    })
    // When quad is null, let yields null, and put with null removes the key. So "quad", and
    // likewise "quadInRoot", is omitted rather than written as JSON null.
    put("quad", quad?.let { points ->
        with(JSONArray()) {
            points.forEach { put(it.toJson()) }
            this
        }
    })
    put("quadInRoot", quadInRoot?.let { points ->
        with(JSONArray()) {
            points.forEach { put(it.toJson()) }
            this
        }
    })
    put("confidence", confidence)
    put("confidenceWeight", confidenceWeight)
    this
}

fun PointF.toJson() = with(JSONObject()) {
    put("x", x)
    put("y", y)
    this
}
