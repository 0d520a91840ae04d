package io.gallero.sdk.imagefilters

/**
 * Output of a binarization: BINARY gives pure black and white, ANTIALIASED keeps grey edges.
 */
enum class OutputMode {
    BINARY,
    ANTIALIASED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(value: String): OutputMode = valueOf(value)
    }
}
