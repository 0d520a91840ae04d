/*
 * Describes an error reply from the API: the request path, an error code string, optional JSON
 * details and a message. It is Parcelable, writing the four fields in a fixed order and reading
 * them back through CREATOR in that same order.
 */
package com.quarinix.multiplatform.common.storage.api.entity

import android.os.Parcel
import android.os.Parcelable

data class ApiCallError(
    override val path: String?,
    val code: String,
    val infoJson: String?,
    override val message: String,
) : NetworkCallError() {

    override fun writeToParcel(dest: Parcel, flags: Int) =  with(dest){
        writeString(path)
        writeString(code)
        writeString(infoJson)
        writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApiCallError> {
        override fun createFromParcel(parcel: Parcel): ApiCallError {
            // Reads fields in the order writeToParcel wrote them; code and message use !! because
            // they are always written non-null.
            return ApiCallError(
                path = parcel.readString(),
                code = parcel.readString()!!,
                infoJson = parcel.readString(),
                message = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ApiCallError?> {
            return arrayOfNulls(size)
        }
    }
}
