/*
 * Carries the sign-in entry source as a parcelable route argument, writing and reading only the
 * enum constant's name.
 */
package com.quarinix.feature.authentication.api

import app.flow6.Shareable

data class EmailAuthScreenParams(
    val source: Source
) : Shareable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        // Only the name is written, so createFromParcel must read exactly one string back in the
        // same order.
        dest.writeString(source.name)
    }
    enum class Source {
        Onboarding,
        Profile
    }
    class Creator : android.os.Parcelable.Creator<EmailAuthScreenParams> {
        override fun createFromParcel(parcel: android.os.Parcel): EmailAuthScreenParams {
            // valueOf throws if the string matches no Source constant, and the !! throws if a null
            // string is read.
            return EmailAuthScreenParams(source = Source.valueOf(parcel.readString()!!))
        }
        override fun newArray(size: Int): Array<EmailAuthScreenParams?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<EmailAuthScreenParams> = Creator()
    }
}
