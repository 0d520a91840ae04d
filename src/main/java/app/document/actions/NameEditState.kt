/*
 * Parcelable pair of a document summary and the name typed for it during renaming.
 */
package app.document.actions

import android.os.Parcelable

import document.summary.DocumentSummary

import kotlinx.parcelize.Parcelize

@Parcelize
data class NameEditState(
    val item: DocumentSummary,
    val editedName: String
) : Parcelable
