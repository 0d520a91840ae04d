/*
 * Immutable rearrange-screen snapshot in which every field has a default, so
 * RearrangeScreenState() is an empty screen with a null documentId, no delete dialog, no pages and
 * scroll position 0.
 */
package app.screens

import app.dialog.DeleteDialogState
import document.AddPageState
import document.DocumentNameState
import document.ScrollState

internal data class RearrangeScreenState(
    val documentId: String? = null,
    val documentNameState: DocumentNameState = DocumentNameState(),
    val deleteDialogState: DeleteDialogState? = null,
    val pages: List<RearrangePageState> = emptyList(),
    val addPageState: AddPageState = AddPageState(false),
    val scrollState: ScrollState = ScrollState(0),
)
