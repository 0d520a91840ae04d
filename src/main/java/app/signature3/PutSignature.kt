/*
 * Parcelable control state holding the id of a signature to put.
 */
package app.signature3

import editor.text.ControlState
import kotlinx.parcelize.Parcelize

@Parcelize
data class PutSignature(
    val signatureId: String,
) : ControlState()
