/*
 * Defines the sealed base of the filter settings classes: each one reports a _type tag, writes
 * itself to JSON and is Parcelable. The companion's invoke rebuilds a concrete filter from a map
 * by reading its "_type" entry and calling that class's map constructor. The named helpers return
 * the default_() instance of their class.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

sealed class ParametricFilter : Parcelable {
    abstract val _type: String

    @Throws(JSONException::class)
    abstract fun toJson(): JSONObject

    companion object {
        @JvmStatic
        operator fun invoke(source: Map<String, Any>): ParametricFilter = when (source["_type"]) {
            "GalleroBinarizationFilter" -> GalleroBinarizationFilter(source)
            "CustomBinarizationFilter" -> CustomBinarizationFilter(source)
            "ColorDocumentFilter" -> ColorDocumentFilter(source)
            "BrightnessFilter" -> BrightnessFilter(source)
            "ContrastFilter" -> ContrastFilter(source)
            "GrayscaleFilter" -> GrayscaleFilter(source)
            "LegacyFilter" -> LegacyFilter(source)
            "WhiteBlackPointFilter" -> WhiteBlackPointFilter(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        @JvmStatic
        fun galleroBinarizationFilter(): GalleroBinarizationFilter = GalleroBinarizationFilter.default_()

        @JvmStatic
        fun customBinarizationFilter(): CustomBinarizationFilter = CustomBinarizationFilter.default_()

        @JvmStatic
        fun colorDocumentFilter(): ColorDocumentFilter = ColorDocumentFilter.default_()

        @JvmStatic
        fun brightnessFilter(): BrightnessFilter = BrightnessFilter.default_()

        @JvmStatic
        fun contrastFilter(): ContrastFilter = ContrastFilter.default_()

        @JvmStatic
        fun grayscaleFilter(): GrayscaleFilter = GrayscaleFilter.default_()

        @JvmStatic
        fun legacyFilter(): LegacyFilter = LegacyFilter.default_()

        @JvmStatic
        fun whiteBlackPointFilter(): WhiteBlackPointFilter = WhiteBlackPointFilter.default_()
    }
}
