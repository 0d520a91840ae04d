/*
 * Bundles the scan list screen's values into one immutable data class, so equality and copy()
 * cover all ten fields; four of them are nullable and may hold null.
 */
package app.scanlist.ui

import app.dialog.DeleteDialogState
import sorting.SortOption
import app.support.DocumentRow

data class ScanListScreenState(
    val isEditingItemName: Boolean,
    val editedItemName: String?,
    val deleteDialogState: DeleteDialogState?,
    val itemMenuState: DocumentRow,
    val isOverlayProgressVisible: Boolean,
        val sortingText: String,
        val isSortingDesc: Boolean,
        val sortingSheetState: SortOption?,
        val isDocumentGridEnabled: Boolean,
        val migrationSheetProgress: Int?,
)
