/*
 * Builds a GenericDocument from a parsed JSON map, recursing into children. The type, confidence
 * and confidenceWeight keys are required. Missing fields or children become empty lists, and a
 * missing quad or quadInRoot becomes null. The crop is never set from JSON.
 */
package io.gallero.genericdocument.entity

object GenericDocumentJson {

    @JvmStatic
    fun fromJson(source: Map<String, Any?>): GenericDocument =
        GenericDocument(
            type = GenericDocumentTypeJson.fromJson(source.getValue("type") as Map<String, Any?>),
            fields = if (source.containsKey("fields")) {
                 (source["fields"] as List<Any?>).map {
                    FieldJson.fromJson(it as Map<String, Any?>)
                }.toList()
            } else emptyList(),
            children = if (source.containsKey("children")) {
                (source["children"] as List<Any?>).map {
                    // This is a recursive call: each child map has the same shape as the root map.
                    fromJson(it as Map<String, Any?>)
                }.toList()
            } else emptyList(),
            confidence = (source.getValue("confidence") as Number).toFloat(),
            confidenceWeight = (source.getValue("confidenceWeight") as Number).toFloat(),
            quad = if (source.containsKey("quad")) {
                (source["quad"] as List<Any?>).map {
                    PointFJson.fromJson(it as Map<String, Any?>)
                }.toList()
            } else null,
            quadInRoot = if (source.containsKey("quadInRoot")) {
                (source["quadInRoot"] as List<Any?>).map {
                    PointFJson.fromJson(it as Map<String, Any?>)
                }.toList()
            } else null,
            crop = null,
        )
}
