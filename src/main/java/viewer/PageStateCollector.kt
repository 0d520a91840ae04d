/*
 * Turns a ViewerState into the ViewerScreenState the viewer renders and emits it on the view
 * model's stateFlow. Each page's text and signature objects become regions whose layouts are
 * fitted to that page through its entry in pageRatios. A delete-dialog state and a page counter
 * are derived alongside. ViewerViewModel calls this for every state its action handler produces.
 */
package viewer

import app.dialog.DeleteDialogState
import app.util2.mapDialogState
import app.viewer.effects.DeleteDocumentAction
import com.quarinix.scanner.R
import app.support.PageLayoutAdjuster
import app.util2.toPageList
import app.viewer.ViewerState
import com.quarinix.domain.document.page.PageLayer
import page.layout.PageObjectRegionState
import page.layout.PageWithRegions
import page.layout.ViewerScreenState

internal suspend fun ViewerViewModel.collectPageState(state: ViewerState) {
    val documentId = documentContext.params.documentId
    val ratios = state.pageRatios
    // Ratios are looked up by page id, so a page missing from the map passes null to
    // adjustLayoutToPage.
    val pageItems = state.pages.map { layered ->
        val textRegions = layered.texts.map { text ->
            PageObjectRegionState(
                layer = PageLayer.Text,
                id = text.id,
                layout = PageLayoutAdjuster.adjustLayoutToPage(layered.page, ratios[layered.page.id], text.layout)
            )
        }
        val signatureRegions = layered.signatures.map { signature ->
            PageObjectRegionState(
                layer = PageLayer.Signature,
                id = signature.id,
                layout = PageLayoutAdjuster.adjustLayoutToPage(layered.page, ratios[layered.page.id], signature.layout)
            )
        }
        // Signature regions come first in the combined list, followed by text regions.
        PageWithRegions(layered, ArrayList(signatureRegions + textRegions))
    }.toPageList()

    // The dialog's button deletes the document (DeferredAction's kind 23 built it).
    val deleteDialog = mapDialogState(state.deleteState) {
        // The texts are resolved from the current context on each call, so they follow the active
        // locale.
        val context = documentContext.context
        DeleteDialogState(
            context.getString(R.string.delete_overlay_shape_title),
            context.getString(R.string.delete_overlay_shape_message, state.documentNameState.documentName),
            context.getString(R.string.action_delete),
            DeleteDocumentAction.Confirmed,
        )
    }
    // selectedPageIndex is zero-based: index 2 of 5 pages reads as page 3 of 5.
    val page = state.scrollState.selectedPageIndex + 1
    // takeIf turns the counter into null when there are zero pages or one page, so no counter is
    // shown.
    val pageCounter =  documentContext.context.let {
        it.getString(R.string.counter_page_of_total, page, state.pages.size)
    }.takeIf { state.pages.size > 1 }

    // StateFlow drops an emission equal to the current value, so unchanged states cause no new
    // collection downstream.
    stateFlow.emit(
        ViewerScreenState(
            documentId = documentId,
            documentNameState = state.documentNameState,
            pageCounter = pageCounter,
            pages = pageItems,
            deleteDialogState = deleteDialog,
            hasMenuBottomSheet = state.hasMenuBottomSheet,
            scrollState = state.scrollState
        )
    )
}
