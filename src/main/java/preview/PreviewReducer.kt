package preview

import app.action.ProcessingIdleAction
import app.action.ShowProcessingProgressAction
import app.camera2.HideDetailsAction as DismissAction
import app.document.ScrollToPageAction
import app.mvi.Action
import app.preview.document.AddClick
import app.support.reduceDocumentState
import document.AddFilesAction
import document.AddGalleryImageAction
import document.AddPageState
import document.OpenRenameDialogAction
import document.PageSelectionEvent as PageIndexAction
import document.SetNameAction
import pages.AddPage
import com.quarinix.domain.document.page.Page

/**
 * What the delete dialog asks to confirm, and what its DeleteAction then does: delete the page in
 * view, delete the whole document (all its pages), delete a one-page document, or drop the edits.
 */
enum class DeleteDialogState { DeletePage, DeleteWholeDocument, DeleteOnePageDocument, DiscardAllChanges }

/**
 * The preview reducer (StateReducer kind 1). Every field is rebuilt from the previous state on each
 * action. A ScrollToPageAction sets both the selected page and the scroll target, while a
 * PageIndexAction moves only the selection.
 */
fun reducePreview(state: PreviewState, action: Action): PreviewState =
    PreviewState(
        selectedPageIndex =
            if (action is PageIndexAction) action.index
            else if (action is ScrollToPageAction) action.index
            else state.selectedPageIndex,
        scrollToIndex =
            if (action is ScrollToPageAction) action.index
            else state.scrollToIndex,
        documentNameState = reduceDocumentState(state.documentNameState, action),
        pages =
            if (action is UpdatePageList) action.pages
            else state.pages,
        // The add-page sheet opens on AddClick and closes when it is dismissed or a way to add
        // pages (scan, gallery, file) is picked.
        addPageState = when (action) {
            AddClick -> AddPageState(true)
            PendingSentinel.INSTANCE, AddPage, is AddGalleryImageAction, is AddFilesAction -> AddPageState(false)
            else -> state.addPageState
        },
        deleteDialogState =
            if (action is ShowDeleteDialogAction) action.state
            else if (action == DismissAction.INSTANCE || action is DeleteAction) null
            else state.deleteDialogState,
        applyFilterToAllPages =
            if (action == QueueSentinel.INSTANCE) !state.applyFilterToAllPages else state.applyFilterToAllPages,
        hasFilterSheet =
            if (action == FlagSentinel.INSTANCE) true
            else if (action == ProcessingIdleAction.INSTANCE || action is ApplyFilterAction) false
            else state.hasFilterSheet,
        isProcessing =
            if (action is ShowProcessingProgressAction) action.show
            else state.isProcessing,
        // Any action not listed here marks the document as changed
        hasChanges =
            when {
                // DeleteAction, ApplyFilterAction and QueueSentinel are not in this list, so
                // they fall to the else branch and set hasChanges to true.
                action is PageIndexAction ||
                        action is SetNameAction || action == OpenRenameDialogAction ||
                        action == AddClick || action == FlagSentinel.INSTANCE ||
                        action == ProcessingIdleAction.INSTANCE || action is UpdatePageList ||
                        action is ScrollToPageAction || action is ShowDeleteDialogAction ||
                        action is ShowProcessingProgressAction ||
                        action == PendingSentinel.INSTANCE || action == OffsetSentinel.INSTANCE ||
                        action == DismissAction.INSTANCE -> state.hasChanges
                action is OpenPreviewAction -> {
                    val initEdited = action.params
                    // Opening the preview leaves hasChanges false only when an existing
                    // document id is given and initEditedDocument is set. A null documentId
                    // marks the document as changed from the start.
                    !(initEdited.documentId != null && initEdited.initEditedDocument)
                }
                else -> true
            },
    )

/** The page in view, or null when there is none at the selected index. */
fun PreviewState.currentPage(): Page? = pages.getOrNull(selectedPageIndex)?.page
