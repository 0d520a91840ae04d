package app.signature3

import kotlinx.parcelize.Parcelize

/**
 * SignatureParcelCreator type 2 reads this as one non-null string.
 */
@Parcelize
data class EditSignature(
    val settledSignatureId: String,
) : ControlState()
