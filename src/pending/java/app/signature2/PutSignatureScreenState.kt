package app.signature2

import app.dialog.DeleteDialogState
import app.pages.PageList
import app.util2.ControlAction

/**
 * Screen state. A null pageCounter hides the counter, and scrollToIndex drives the page list
 * scroll.
 */
data class PutSignatureScreenState(
    val controlState: ControlAction,
    val pages: PageList,
    val scrollToIndex: Int,
    val pageCounter: String?,
    val signatures: List<Signature>,
    val deleteSignatureDialogState: DeleteDialogState?,
)
