/*
 * A single character from a result, with its confidence value and Rect.
 */
package io.gallero.generictext

import android.graphics.Rect

data class NativeTextCharacterBox(
        val char: Char,
        val confidenceValue: Double,
        val rect: Rect
)
