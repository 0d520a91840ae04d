/*
 * Four rotation values that round-trip through JSON as their exact constant names; fromJson throws
 * IllegalArgumentException for any other string.
 */
package io.gallero.sdk.core

enum class ImageRotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90
    ;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
