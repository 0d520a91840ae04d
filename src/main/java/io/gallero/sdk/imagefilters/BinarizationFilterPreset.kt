/*
 * Names five binarization presets; toJson and fromJson round-trip through the constant name, so
 * renaming one breaks stored JSON.
 */
package io.gallero.sdk.imagefilters

/**
 * Tuning presets of the custom binarization.
 */
enum class BinarizationFilterPreset {
    PRESET_1,
    PRESET_2,
    PRESET_3,
    PRESET_4,
    PRESET_5;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(value: String): BinarizationFilterPreset = valueOf(value)
    }
}
