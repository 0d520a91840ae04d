/*
 * Parcelable error details: an optional message and whether retry is offered.
 */
package paywall.state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class ErrorState(
    val message: String?,
    val retryAvailable: Boolean
): Parcelable
