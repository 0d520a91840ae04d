package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Recognized text of a field with the engine's confidence in it (0..1).
 */
@Parcelize
data class OcrResult(
    val text: String,
    val confidence: Float
) : Parcelable
