package app.preview

import document.AddPageState
import document.DocumentNameState
import app.dialog.DeleteDialogState
import com.quarinix.domain.document.page.LayeredPage
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFilter

/**
 * @param documentNameState state of the document name.
 * @param selectedPage the page being viewed, may be null.
 * @param pages list of all pages (with their signatures and texts) of the document.
 * @param pageCounter selected page counter.
 */
data class PreviewScreenState(
    val documentNameState: DocumentNameState,
    val scrollToIndex: Int,
    val selectedPage: Page?,
    val pages: List<LayeredPage>,
    val pageCounter: String?,
    val addPageState: AddPageState,
    val hasFilterToAllPages: Boolean,
    val applyFilterToAllPages: Boolean,
    val selectedFilter: PageFilter?,
    val hasFilterSheet: Boolean,
    val deleteDialogState: DeleteDialogState?,
    val hasProcessingProgress: Boolean,
    val controlsEnabled: Boolean,
)
