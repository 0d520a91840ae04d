package io.gallero.textorientation.model

/**
 * Rotation of the text in an image; NONE when the recognizer is not confident enough.
 */
enum class TextOrientation(val nativeValue: Int) {
    NONE(-1),
    UP(0),
    RIGHT(1),
    DOWN(2),
    LEFT(3);

    companion object {
        @JvmStatic
        fun fromNativeValue(value: Int): TextOrientation = entries.firstOrNull { it.nativeValue == value } ?: NONE
    }
}
