/*
 * Immutable data class holding one snapshot of the viewer screen; the nullable id, counter and
 * delete dialog can be absent, and DocumentIdEmitter throws on a null id.
 */
package page.layout

import app.dialog.DeleteDialogState
import document.DocumentNameState
import document.ScrollState
import kotlinx.collections.immutable.ImmutableList

data class ViewerScreenState(
    val documentId: String?,
    val documentNameState: DocumentNameState,
    val pageCounter: String?,
    val pages: ImmutableList<*>,
    val deleteDialogState: DeleteDialogState?,
    val hasMenuBottomSheet: Boolean,
    val scrollState: ScrollState,
)
