package preview

import com.quarinix.domain.document.page.Page

/**
 * What the delete dialog asks to confirm, and what its DeleteAction then does: delete the page in
 * view, delete the whole document (all its pages), delete a one-page document, or drop the edits.
 */
enum class DeleteDialogState { DeletePage, DeleteWholeDocument, DeleteOnePageDocument, DiscardAllChanges }

/** The page in view, or null when there is none at the selected index. */
fun PreviewState.currentPage(): Page? = pages.getOrNull(selectedPageIndex)?.page
