package io.gallero.genericdocument.entity

/**
 * Reads back what OcrResult.toJson writes: "text" and "confidence".
 */
internal object OcrResultJson {
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): OcrResult = OcrResult(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toFloat()
    )
}
