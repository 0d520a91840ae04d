/*
 * Parcelable batch of signature events with a version code, defaulting to empty.
 */
package signature

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SignatureEvents(
    val versionCode: Int = 0,
    val events: List<SignatureEvent> = emptyList(),
) : Parcelable
