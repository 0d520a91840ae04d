/*
 * Immutable screen snapshot read by the composables: the control mode picks which panel shows,
 * scrollToIndex drives the pager effect, and a null pageCounter suppresses the counter text.
 */
package app.signature2

import app.dialog.DeleteDialogState
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.page.LayeredPage
import editor.text.ControlState as ControlAction
import kotlinx.collections.immutable.ImmutableList

data class PutSignatureScreenState(
    val controlState: ControlAction,
    val pages: ImmutableList<LayeredPage>,
    val scrollToIndex: Int,
    val pageCounter: String?,
    val signatures: List<Signature>,
    val deleteSignatureDialogState: DeleteDialogState?,
)
