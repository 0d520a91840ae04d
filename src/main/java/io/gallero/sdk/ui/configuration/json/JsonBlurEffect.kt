package io.gallero.sdk.ui.configuration.json

/**
 * Constant names are the JSON values. Gson's default enum handling reads an unrecognised name as
 * null rather than failing.
 */
enum class JsonBlurEffect {
    /**
     * A blur effect that matches the extra light interface style.
     */
    EXTRA_LIGHT,

    /**
     * A blur effect that matches the light interface style.
     */
    LIGHT,

    /**
     * A blur effect that matches the dark interface style.
     */
    DARK,

    REGULAR,

    PROMINENT,

    SYSTEM_ULTRA_THIN_MATERIAL,

    SYSTEM_THIN_MATERIAL,

    SYSTEM_MATERIAL,

    SYSTEM_THICK_MATERIAL,

    SYSTEM_CHROME_MATERIAL,

    SYSTEM_ULTRA_THIN_MATERIAL_LIGHT,

    SYSTEM_THIN_MATERIAL_LIGHT,

    SYSTEM_MATERIAL_LIGHT,

    SYSTEM_THICK_MATERIAL_LIGHT,

    SYSTEM_CHROME_MATERIAL_LIGHT,

    SYSTEM_ULTRA_THIN_MATERIAL_DARK,

    SYSTEM_THIN_MATERIAL_DARK,

    SYSTEM_MATERIAL_DARK,

    SYSTEM_THICK_MATERIAL_DARK,

    SYSTEM_CHROME_MATERIAL_DARK
}
