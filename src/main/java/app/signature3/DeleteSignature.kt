/*
 * Parcelable control state holding the id of a signature to delete.
 */
package app.signature3

import editor.text.ControlState
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeleteSignature(
    val signatureId: String,
) : ControlState()
