package app.signature3

import kotlinx.parcelize.Parcelize

/**
 * SignatureParcelCreator type 0 reads this as one non-null string.
 */
@Parcelize
data class DeleteSignature(
    val signatureId: String,
) : ControlState()
