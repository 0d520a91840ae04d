/*
 * What jniScanNv21 returns: the raw text, its confidence, the validation outcome, and the
 * character and word boxes.
 */
package io.gallero.generictext

data class NativeTextRecognitionResult(
        val rawString: String,
        val confidenceValue: Double,
        val validationSuccessful: Boolean,
        val listOfCharacters: List<NativeTextCharacterBox>,
        val listOfWords: List<NativeTextWordBox>
)
