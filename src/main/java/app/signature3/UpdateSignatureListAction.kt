/*
 * Data-class action carrying a list of signatures, compared by its contents.
 */
package app.signature3

import com.quarinix.domain.document.objects.Signature
import app.mvi.Action

data class UpdateSignatureListAction(
    val signatures: List<Signature>,
) : Action
