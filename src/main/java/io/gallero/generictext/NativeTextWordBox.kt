/*
 * Value type pairing a text string with a Double confidence and an Android Rect.
 */
package io.gallero.generictext

import android.graphics.Rect

data class NativeTextWordBox(
    val text: String,
    val confidenceValue: Double,
    val rect: Rect,
)
