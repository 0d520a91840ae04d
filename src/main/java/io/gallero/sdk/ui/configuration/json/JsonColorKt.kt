@file:JvmName("JsonColorKt")

package io.gallero.sdk.ui.configuration.json

/**
 * Wraps the color int as an upper-case `#AARRGGBB` hex string in a [JsonColor].
 */
fun Int.toJsonColor(): JsonColor {
    // For example, 0xFF00FF00 gives "#FF00FF00", and 0xFF gives "#000000FF".
    return JsonColor("#%08X".format(this))
}
