/*
 * Parcelable control state holding the settled id of the signature to edit.
 */
package app.signature3

import editor.text.ControlState
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditSignature(
    val settledSignatureId: String,
) : ControlState()
