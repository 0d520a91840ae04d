/*
 * Describes a connection-level failure with the request path, a reason category and a message. It
 * parcels these three fields in order, storing the reason as its constant name, and CREATOR reads
 * them back in the same order.
 */
package com.quarinix.multiplatform.common.storage.api.entity

import android.os.Parcel
import android.os.Parcelable

data class ConnectionCallError(
    override val path: String?,
    val reason: ConnectionCallExceptionReason = ConnectionCallExceptionReason.Unknown,
    override val message: String,
) : NetworkCallError() {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(path)
        writeString(reason.name)
        writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConnectionCallError> {
        override fun createFromParcel(parcel: Parcel): ConnectionCallError {
            // valueOf throws IllegalArgumentException if the stored name is not a constant of the
            // current enum.
            return ConnectionCallError(
                path = parcel.readString(),
                reason = ConnectionCallExceptionReason.valueOf(parcel.readString()!!),
                message = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ConnectionCallError?> {
            return arrayOfNulls(size)
        }
    }
}
