/*
 * Parcelable snapshot of the scan list state: the document with its menu open, rename edit,
 * document marked for removal, sorting type and direction, sheet and grid flags, and nullable
 * migration progress.
 */
package app.document.actions

import android.os.Parcelable

import com.quarinix.domain.common.DocumentSortingType

import document.summary.DocumentSummary

import kotlinx.parcelize.Parcelize

@Parcelize
data class ScanListState(
    val itemForMenu: DocumentSummary?,
    val nameEditState: NameEditState?,
    val itemForRemoval: DocumentSummary?,
    val isCheckingSubscription: Boolean,
    val sortingType: DocumentSortingType,
    val isSortingDesc: Boolean,
    val hasSortingSheet: Boolean,
    val isDocumentGridEnabled: Boolean,
    val migrationSheetProgress: Float?
) : Parcelable
