/*
 * A parcelable snapshot of text recognition: progress and error flags, the recognized text and the
 * proofread mode.
 */
package app.pagestate

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextRecognizerState(
  val isInProgress: Boolean,
  val hasError: Boolean,
  val text: String,
  val proofreadModeState: ProofreadModeState,
) : Parcelable
