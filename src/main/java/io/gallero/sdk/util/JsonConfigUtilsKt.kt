/*
 * Loads a JSON asset as the default configuration, overlays an optional user JSON string on it,
 * and converts the merged map to the requested type by round-tripping through Gson. getJsonReader
 * opens the asset, updateParameters performs the recursive merge, and toAndroidFormatString
 * rewrites format specifiers.
 */
package io.gallero.sdk.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

inline fun <reified T : Any> getJsonConfig(context: Context?, assetFileJson: String, gson: Gson, jsonToApply: String?): T {
    val assetJsonReader = getJsonReader(context, assetFileJson)
    return assetJsonReader.use {
        val configMap: MutableMap<String, Any> =
            gson.fromJson(assetJsonReader.readText(), object : TypeToken<MutableMap<String, Any>>() {}.type)

        jsonToApply?.let {
            val userConfigMap: Map<String, Any> = gson.fromJson(it, object : TypeToken<Map<String, Any?>?>() {}.type)
            updateParameters(userConfigMap, configMap)
            // Re-serialising the merged map lets Gson bind it to the fields of T; this return
            // leaves the use block with the merged result.
            return@use gson.fromJson(gson.toJson(configMap), T::class.java)
        }

        gson.fromJson(gson.toJson(configMap), T::class.java)
    }
}

fun getJsonReader(context: Context?, assetFileJson: String): BufferedReader {
    if (context == null)
        throw IllegalStateException("GalleroSDK is not initialized")
    return BufferedReader(InputStreamReader(context.assets.open(assetFileJson)))
}

/**
 * For example, "%li items" becomes "%d items", and "%F" becomes "%.0f", which prints no fraction.
 */
fun String.toAndroidFormatString(): String {
    return this.replace("%li", "%d").replace("%F", "%.0f")
}

fun updateParameters(updatedParameters: Map<String, Any>, defaultConfiguration: MutableMap<String, Any>) {
    // A nested map merges key by key through recursion into the matching default map. Any other
    // value, including a list, replaces the default outright, and unknown keys are added.
    for (entry in updatedParameters) {
        val value = entry.value
        if (value is Map<*, *>) {
            val defaultValue = defaultConfiguration[entry.key]
            updateParameters(value as Map<String, Any>, defaultValue as MutableMap<String, Any>)

        } else {
            defaultConfiguration[entry.key] = entry.value
        }
    }
}
