/*
 * One parcelable signature input sample: timestamp, action code and coordinates.
 */
package signature

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SignatureEvent(
    val timestamp: Long,
    val action: Int,
    val x: Float,
    val y: Float,
) : Parcelable
