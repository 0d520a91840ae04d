/*
 * Builds a Gson whose only custom rule wraps each JSON colour string in a JsonColor, leaving the
 * hex text unparsed until JsonColor.toSdk.
 */
package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

object GsonHelper {
    fun prepareGson(): Gson {
        val builder = GsonBuilder()
        val jsonColorDeserializer = JsonDeserializer<JsonColor> { json, _, _ ->
            json?.asString?.let { JsonColor(it) }
        }

        builder.registerTypeAdapter(JsonColor::class.java, jsonColorDeserializer)
        return builder.create()
    }
}
