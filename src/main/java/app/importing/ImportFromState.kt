/*
 * Holds an import screen's progress and error flags, Parcelable so the state can be written to a
 * Parcel.
 */
package app.importing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImportFromState(
    val isInProgress: Boolean,
    val isError: Boolean,
) : Parcelable
